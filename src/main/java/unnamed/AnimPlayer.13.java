package unnamed;

public final class AnimPlayer {

	public static int cameraX;
	public static int cameraY;

	private static GameImage speedbar;
	private static GameImage overlayImage;

	private static int[] crowdPalette;
	private static int[] crowdTileColors;

	private static byte[] tempBytes;
	private static GameImage cachedImage;
	private static Sprite speedm;

	public static int playerSetup;
	public static int screenWidth;

	private static Sprite chanceSprite;
	private static Sprite speedn;
	private static Sprite speedy;
	private static Sprite foBarW;

	private static int[] indexV;
	private static int cooldown;

	public static int[] screenPos = new int[2];

	public static int staVer;

	private static int[][][] layerData;

	private static int[] skinTones = {16766881, 9002575, 12884600, 10859450};

	private static int[] hairColors = {15061603, 7820353, 3158064, 12679976, 16766881, 9002575, 12884600};

	public static int[][] kitColors = new int[3][5];

	public static int[] bonusNums;
	private static final int[] colorMap;
	private static int[] dispAry;
	private static int[] skyGradient;
	private static int[] confettiV;

	private static int dispVal;
	private static int b2;
	public static int currTime;
	private static int[] speedWArr;
	private static int g2;
	private static int r2;
	private static int eventStartTime;

	private static Sprite arrowSprite;
	private static Sprite arrowSprite2;

	private static int x2;
	private static int y2;
	public static boolean eventsDone;

	private static Sprite panelSprite;
	private static Sprite ballSprite;
	private static Sprite playerSprite;
	private static Sprite goalkeeperSprite;
	private static Sprite gkShadowSprite;
	private static Sprite playerShadowSprite;

	public static int playerFrame;

	private static GameImage crowdImage;
	private static GraphicsWrapper crowdGraphics;
	private static int crowdFrame;

	private static Sprite trophySprite;
	private static Sprite winnersAdSprite;
	private static Sprite podiumSprite;
	private static Sprite aimSprite;
	private static Sprite glowStarSprite;

	private static int glowStage;
	private static int glowTimer;
	private static boolean glowActive;
	private static int glowShotType;
	private static final int targetY;

	private static boolean[] starActive;
	private static int[] xVelV;
	private static int[] yVelV;
	private static int[] xV;
	private static int[] yV;
	private static int[] frameFactor;
	private static int[] currFrame;
	private static int[] sV;
	private static int[] frameStepSV;
	private static int[] sV2;


	private static void buildGradient() {
		int[] sky;
		if (staVer == 2 || staVer == 3) {
			sky = new int[9];
			sky[0] = 1;
			sky[1] = 4;
			sky[2] = 29;
			sky[3] = 14;
			sky[4] = 26;
			sky[5] = 83;
			sky[6] = 59;
			sky[7] = 119;
			sky[8] = 174;
		} else if (staVer == 1) {
			sky = new int[9];
			sky[0] = 115;
			sky[1] = 135;
			sky[2] = 133;
			sky[3] = 157;
			sky[4] = 171;
			sky[5] = 166;
			sky[6] = 208;
			sky[7] = 222;
			sky[8] = 218;
		} else {
			sky = new int[9];
			sky[0] = 73;
			sky[1] = 173;
			sky[2] = 225;
			sky[3] = 139;
			sky[4] = 211;
			sky[5] = 241;
			sky[6] = 207;
			sky[7] = 241;
			sky[8] = 255;
		}

		skyGradient = new int[36];

		// Anchor colours: top, middle and bottom of the sky.
		skyGradient[0] = packRgb(sky[0], sky[1], sky[2]);
		skyGradient[17] = packRgb(sky[3], sky[4], sky[5]);
		skyGradient[35] = packRgb(sky[6], sky[7], sky[8]);

		int r = 0;
		int g = 0;
		int b = 0;
		for (int i = 1; i < 17; i++) {
			for (int j = 0; j < 3; j++) {
				int q = ((sky[j + 3] - sky[j + 0]) << 8) / 17;
				int p = sky[j + 0] + ((q * (i + 1)) >> 8);
				switch (j) {
					case 0:
						r = p;
						break;
					case 1:
						g = p;
						break;
					default:
						b = p;
				}
			}
			skyGradient[i] = packRgb(r, g, b);
		}

		for (int i = 18; i < 35; i++) {
			for (int j = 0; j < 3; j++) {
				int q = ((sky[j + 6] - sky[j + 3]) << 8) / 17;
				int p = sky[j + 3] + ((q * (i - 16)) >> 8);
				switch (j) {
					case 0:
						r = p;
						break;
					case 1:
						g = p;
						break;
					default:
						b = p;
				}
			}
			skyGradient[i] = packRgb(r, g, b);
		}

		skyGradient[34] = skyGradient[35];
	}

	private static int packRgb(int r, int g, int b) {
		return r << 16 | g << 8 | b;
	}

	private static void initConfetti() {
		if (staVer != 2 && staVer != 3) {
			return;
		}

		confettiV = new int[1152];

		for (int i = 0; i < 384; i++) {
			confettiV[i * 3] = MathUtil.random() % 1776; // X pos

			confettiV[(i * 3) + 1] = MathUtil.random() % 144; // Y pos

			confettiV[(i * 3) + 2] = 1118481 * ((MathUtil.random() % 7) + 8); // Color
		}
	}

	public static void beginEventQueue(int which, int dv, int[] action) {
		x2 = GameLogic.activeBoard[0] - 1280;
		y2 = GameLogic.activeBoard[1];

		r2 = action.length;
		g2 = 0;

		eventStartTime = currTime;
		eventsDone = false;

		dispVal = 0;

		b2 = dv;

		speedWArr = action;
	}

	private static void drawArrows(GraphicsWrapper g, int cx, int cy, int frame) {
		byte raw_id = 20;

		int x = cx - (arrowSprite.frameWidth(0) >> 1);
		int y = cy - arrowSprite.frameHeight(0);

		arrowSprite.draw(g, x, y, frame, dispVal, raw_id, 0);

		x--;
		y -= 2;

		arrowSprite2.draw(g, x, y, frame, b2, raw_id, 0);
	}

	public static boolean isReadyToShoot() {
		return (isNearTarget() && cooldown <= 0);
	}

	private static void loadCrowd2() {
		if (!GameLogic.isModeThree()) {
			return;
		}
		crowdFrame = -1;

		crowdImage = ImageFactory.createImage(320, 80);
		crowdGraphics = crowdImage.getGraphics();

		GameImage temp = buildImage(ResourceLookup.loadBytes("/shootout_crowd.png"),
				ResourceLookup.getResLength("/shootout_crowd.png"),
				crowdPalette, true, "/shootout_crowd");

		short[] map = ResourceLookup.loadShorts("/shootout_crowd.chr", false);

		int x = 0;
		int y = 0;

		// Build the 320x80 crowd strip from 16x16 tiles; the top two bits pick the tile colour.
		for (int i = 0; i < 100; i++) {
			int id = map[i] & 0xFFFF;
			int pal_id = (id & 49152) >> 14;
			int tile_id = id & 16383;
			int src_x = (tile_id << 4) & 65280;
			int src_y = (tile_id << 4) & 255;

			int color = crowdTileColors[pal_id];

			crowdGraphics.setClip(x, y, 16, 16);
			crowdGraphics.drawImageRegion(temp, src_x >> 4, src_y, 16, 16, color, x, y, Sprite.convertAnchor(20));

			x += 16;

			if (x >= 320) {
				x = 0;

				y += 16;
			}
		}
	}

	public static void loadPlayerSprites(int mode, int[] unit1, int[] unit2) {
		if (!GameLogic.isModeThree()) {
			return;
		}
		int kit1 = unit1[50] >> 3 & 3;
		int favClr1 = unit1[50] >> 1 & 3;
		int gloveVar1 = unit1[50] & 1;

		int[] indexA = new int[9];

		indexA[7] = 0;

		indexA[0] = kitColors[mode][0];
		indexA[1] = kitColors[mode][1];
		indexA[2] = kitColors[mode][2];
		indexA[3] = kitColors[mode][3];
		indexA[4] = kitColors[mode][4];

		indexA[5] = (staVer > 0) ? kitColors[mode][3] : skinTones[favClr1];

		indexA[6] = skinTones[favClr1];

		if (gloveVar1 == 1) {
			indexA[8] = skinTones[favClr1];
		} else {
			indexA[8] = hairColors[kit1];
		}

		byte[] palBuf = expandPalette(indexA);

		playerSprite = null;

		playerSprite = Sprite.loadPaletted("/shootout_player.spr", palBuf, 0, 31, 1, false);

		playerFrame = 0;

		int kit2 = unit2[50] >> 3 & 3;
		int favClr2 = unit2[50] >> 1 & 3;
		int gloveVar2 = unit2[50] & 1;

		indexA[7] = 0;

		indexA[0] = skinTones[3];
		indexA[1] = skinTones[3];
		indexA[2] = skinTones[3];
		indexA[3] = skinTones[3];
		indexA[4] = skinTones[3];

		indexA[5] = skinTones[3];

		indexA[6] = skinTones[favClr2];

		if (gloveVar2 == 1) {
			indexA[8] = skinTones[favClr2];
		} else {
			indexA[8] = hairColors[kit2];
		}

		palBuf = expandPalette(indexA);

		goalkeeperSprite = null;

		goalkeeperSprite = Sprite.loadPaletted("/shootout_goalkeeper.spr", palBuf, 0, 31, 1, false);
	}

	private static void drawPlayer(GraphicsWrapper g, int x, int y) {
		if (!GameLogic.isModeThree()) {
			return;
		}

		int off_x = 0;

		if (playerSetup != 0) {
			off_x = 40;
		}

		playerShadowSprite.draw(g, x + 78 + off_x, 233, playerFrame, 0, 0, 0);

		playerSprite.draw(g, x + 78 + off_x, 233, playerFrame, 0, 0, 0);
	}

	private static void drawBall(GraphicsWrapper g, boolean isGoalie) {
		if (!GameLogic.isModeThree()) {
			return;
		}

		int i = UnitController.playerState[0];
		int j = UnitController.playerState[1];

		// Distance from the nearer goal line picks the ball size frame.
		int depth = 3864 - (j > 16007 ? 32015 - j : j);

		if (j > 33000) {
			return;
		}

		int n = MathUtil.min(MathUtil.max(depth / 773, 0), 5);

		projectToScreen(i, j, 0);

		if (playerSetup != 0) {
			screenPos[0] += 40;
		}

		ballSprite.draw(g, screenPos[0], screenPos[1], 6 + n, 0, 0, 0);

		projectToScreen(i, j, UnitController.playerState[2]);

		if (playerSetup != 0) {
			screenPos[0] += 40;
		}

		ballSprite.draw(g, screenPos[0], screenPos[1], n, 0, 0, 0);
	}

	private static void drawGoalkeeper(GraphicsWrapper g) {
		if (!GameLogic.isModeThree()) {
			return;
		}

		int[] unitStats = UnitController.unitStats[GameLogic.aiState[12] ^ 1][0];

		int i = unitStats[59] / getFrameStride(unitStats[60]);
		int j;

		switch (unitStats[60]) {
			case 0:
				j = 0;
				break;

			case 6:
				j = 1;
				if (unitStats[22] > 128) {
					j += 6;
				}
				break;

			case 7:
				j = 25;
				break;

			case 10:
			case 95:
			case 96:
				j = 13;
				if (unitStats[22] > 128) {
					j += 6;
				}
				break;

			case 14:
				j = 29;
				break;

			default:
				j = 0;
				i = 0;
				break;
		}

		projectToScreen(unitStats[0], 32015, 0);

		if (playerSetup != 0) {
			screenPos[0] += 40;
		}

		gkShadowSprite.draw(g, screenPos[0], screenPos[1], j + i, 0, 0, 0);

		goalkeeperSprite.draw(g, screenPos[0], screenPos[1], j + i, 0, 0, 0);
	}

	private static void drawLogo(GraphicsWrapper g) {
		if (!GameLogic.isModeThree()) {
			return;
		}

		panelSprite.draw(g, ((screenWidth - 181) >> 1) - 23, 51, 2, 0, 20, 0);
	}

	private static void drawAimMarkers(GraphicsWrapper g) {
		if (GameLogic.phase == 8 && GameLogic.currentCommand == 13) {
			if (GameLogic.side != GameLogic.getActiveSide()) {
				if (GameLogic.updateMode()) {
					projectToScreen(GameLogic.altPos[0], GameLogic.altPos[1], GameLogic.altPos[2]);

					int x = screenPos[0] - (aimSprite.frameWidth(0) >> 1);
					int y = screenPos[1] - (aimSprite.frameHeight(0) >> 1);

					if (playerSetup != 0) {
						x += 40;
					}

					aimSprite.draw(g, x, y, 0, 0, 20, 0);
				} else {
					// Ground marker first, then the raised marker above it.
					projectToScreen(GameLogic.altPos[0], GameLogic.altPos[1], 0);

					int x = screenPos[0] - (aimSprite.frameWidth(1) >> 1);
					int y = screenPos[1] - (aimSprite.frameHeight(1) >> 1);

					x -= cameraX;
					y -= cameraY;

					aimSprite.draw(g, x, y, 1, 0, 20, 0);

					projectToScreen(GameLogic.altPos[0], GameLogic.altPos[1], GameLogic.altPos[2]);

					x = screenPos[0] - (aimSprite.frameWidth(0) >> 1);
					y = screenPos[1] - (aimSprite.frameHeight(0) >> 1);

					x -= cameraX;
					y -= cameraY;

					aimSprite.draw(g, x, y, 0, 0, 20, 0);
				}
			}
		}
	}

	public static void loadWinners(boolean b) {
		if (!b) {
			if (!b) {
				return;
			}
		} else {
			if (!b) {
				clearSprites();
			}

			trophySprite = Sprite.load("/trophy.spr");

			winnersAdSprite = Sprite.load("/winners_ad.png");

			podiumSprite = Sprite.load("/podium.png");
		}
	}

	private static void loadShotAssets() {
		glowStarSprite = Sprite.load("/bap_glow_star.spr");

		starActive = new boolean[5];

		xVelV = new int[5];

		yVelV = new int[5];

		xV = new int[5];
		yV = new int[5];

		frameFactor = new int[5];
		currFrame = new int[5];

		sV = new int[5];

		frameStepSV = new int[5];
		sV2 = new int[5];

		for (int i = 0; i < 5; i++) {
			starActive[i] = false;
		}
	}

	public static void queueShot(int shotType) {
		if (glowActive && glowStage < 3) {
			spawnSlot(glowShotType);
		}

		glowShotType = shotType;

		glowActive = true;
		glowTimer = 0;
		glowStage = 0;
	}

	// Starts a glow star at the selected unit's screen position, moving toward (209, targetY).
	private static void spawnSlot(int shotType) {
		projectToScreen(UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.selectedSlot][0], UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.selectedSlot][1], 0);

		int x = screenPos[0];
		int y = screenPos[1];

		x -= cameraX;
		y -= cameraY;

		if (x <= 0) {
			x = 0;
		} else if (x >= 240) {
			x = 240;
		}

		if (y <= 0) {
			y = 0;
		} else if (y >= 400) {
			y = 400;
		}

		int i = 0;

		for (int j = 0; j < 5; j++) {
			if (!starActive[j]) {
				i = j;

				break;
			}
		}

		xV[i] = x << 8;

		yV[i] = y << 8;

		int dx = 209 - x;
		int dy = targetY - y;

		frameFactor[i] = ((dx * dx) + (dy * dy)) / 1500;

		if (frameFactor[i] == 0) {
			frameFactor[i] = 1;
		}

		dx <<= 8;

		dy <<= 8;

		xVelV[i] = dx / frameFactor[i];

		yVelV[i] = dy / frameFactor[i];

		currFrame[i] = 0;
		frameStepSV[i] = 0;

		sV2[i] = shotType;

		if (shotType > 0) {
			sV[i] = 0;
		} else {
			sV[i] = 6;
		}

		starActive[i] = true;
	}

}
