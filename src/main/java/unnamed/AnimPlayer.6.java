package unnamed;

// Draws the stadium scenery around the pitch: banners, side boards, spectators, pitch lines,
// ad boards, goal nets, scoreboard and corner flags, and builds the palette data for the sprites.
// Members of other classes used here:
//   static int GameLogic.mode
//   static int GameLogic.phase
//   static int GameLogic.currentCommand
//   static int[] UnitController.playerState
//   static int MathUtil.abs(int)
//   static int MathUtil.random()
//   static int[] ResourceLookup.loadInts(String, boolean)
//   static byte[] ResourceLookup.loadBytes(String)
//   static Sprite Sprite.create(String, byte[], int, int, int, boolean)
//   void Sprite.draw(GraphicsWrapper, int, int, int, int, int, int)
//   int Sprite.getWidth(int)
//   int Sprite.getHeight(int)
//   int Sprite.frameCount()
//   void GraphicsWrapper.setClip(int, int, int, int)
public final class AnimPlayer {
	public static int cameraX = 0;
	public static int cameraY = 0;

	private static GameImage backBuffer;

	private static GameImage bottomLayer;

	public static int displayMode = 0;

	public static boolean paused;

	private static int clipHeight;

	private static GameImage activeList;

	private static Sprite bannerSprite;

	private static Sprite[] bannerSprites;

	// six ints per banner: draw flag, type, frame, flip, x, y
	private static int[] bannerData;

	private static Sprite sideBoardSprite;

	private static Sprite peopleSprite;

	private static Sprite substituteSprite;

	private static Sprite substituteColourSprite;

	private static Sprite itemImage;

	private static int horizonY = 0;

	private static int adLimitY = -horizonY + 637 - 176;

	private static int[] adData;

	private static int maxSpriteW = 0;

	private static int maxSpriteH = 0;

	public static int layoutMode = 0;

	public static int viewWidth = 0;

	public static int viewHeight = 0;

	private static Sprite[] lineSprites;

	private static int[] adRowData;

	private static Sprite bottomView;

	private static int[][] colorGrid;

	private static Sprite coneSprite;

	private static int[] adTable2;

	private static Sprite boomSprite;

	private static int[][] boomPositions;

	private static int[] boomFrameOrder;

	private static Sprite adBoardSprite;

	private static Sprite backSprite;

	private static Sprite buttonView;

	private static Sprite bridgeSprite;

	private static Sprite postSprite;

	private static Sprite netShadowSprite;

	private static int[] ballFrameOrder;

	private static boolean flashActive;

	private static int flashTimer;

	private static int counterLimit;

	private static int[] markerPositions;

	private static int[] spareOffsets;

	private static int[] spareValues;

	public static int[] screenPos = new int[2];

	public static int displayMode2 = 0;

	public static boolean active;

	private static short[] kitIndexes;

	private static int kitIndex;

	private static Sprite[] ballSprites;

	private static Sprite[][] entityImages;

	private static Sprite[] frameViews;

	private static short[][] lookupTables;

	private static int[] bonusSlots;

	private static int[] spareIndexes;

	private static void loadBanners()
	{
		if (GameLogic.mode != 2)
		{
			if (displayMode == 1)
			{
				bannerSprites = new Sprite[1];
			}
			else
			{
				bannerSprites = new Sprite[2];
			}
			bannerSprites[0] = loadSprite(9, "/banners.spr", 2, null);
			if (displayMode != 1)
			{
				bannerSprites[1] = loadSprite(9, "/ban_side_new.spr", 2, null);
			}
			bannerData = new int[60];
			for (int i = 0; i < 6; i += 2)
			{
				int[] arr = bannerData;
				bannerData[6 * (i + 1) + 1] = 0;
				arr[6 * i + 1] = 0;
				bannerData[6 * i + 3] = MathUtil.abs(MathUtil.random() % 2);
				bannerData[6 * (i + 1) + 3] = MathUtil.abs(MathUtil.random() % 2);
				int[] arr1 = bannerData;
				int[] arr2 = bannerData;
				int y = 44 - horizonY;
				arr2[6 * (i + 1) + 5] = y;
				arr1[6 * i + 5] = y;
				bannerData[6 * i] = 0;
				bannerData[6 * (i + 1)] = 1;
				bannerData[6 * i + 2] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[6 * (i + 1) + 2] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[6 * i + 4] = 480 + i / 2 * 144;
				bannerData[6 * (i + 1) + 4] = 976 + i / 2 * 144;
			}
			for (int i = 6; i < 8; i += 2)
			{
				int[] arr = bannerData;
				bannerData[43] = 1;
				arr[37] = 1;
				bannerData[39] = 0;
				bannerData[45] = 0;
				int abs = MathUtil.abs(MathUtil.random() % 2);
				bannerData[40] = -221 - abs * 5;
				bannerData[46] = 1986 + abs * 5;
				bannerData[41] = 108 - horizonY + 972 + abs * 9;
				bannerData[47] = 108 - horizonY + 972 + abs * 9;
				bannerData[36] = 0;
				bannerData[42] = 1;
				bannerData[38] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[44] = 3 + MathUtil.abs(MathUtil.random() % 3);
			}
			for (int i = 8; i < 10; i += 2)
			{
				int[] arr = bannerData;
				bannerData[55] = 1;
				arr[49] = 1;
				bannerData[51] = 0;
				bannerData[57] = 0;
				int abs = MathUtil.abs(MathUtil.random() % 2);
				bannerData[52] = -275 - abs * 5;
				bannerData[58] = 2039 + abs * 5;
				bannerData[53] = 43 - horizonY + 972 + abs * 9;
				bannerData[59] = 43 - horizonY + 972 + abs * 9;
				bannerData[48] = 0;
				bannerData[54] = 1;
				bannerData[50] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[56] = 3 + MathUtil.abs(MathUtil.random() % 3);
			}
		}
	}

	private static void drawBanners(GraphicsWrapper graphics, int side)
	{
		if (displayMode == 1 && side == 1)
		{
			return;
		}
		if (GameLogic.mode != 2)
		{
			if ((side != 0 || cameraY < 0) && (side != 1 || (cameraX <= 327 || ((cameraX + viewWidth) >= 1449))))
			{
				graphics.setClip(0, 0, 240, 400);
				for (int n = 0; n < 10; n++)
				{
					if (bannerData[3 * 2 * n + 1] == side)
					{
						int frame = bannerData[3 * 2 * n + 2];
						Sprite sprite = bannerSprites[bannerData[3 * 2 * n + 1]];
						int yPos = (bannerData[3 * 2 * n + 5] + 224 - cameraY);
						int xPos;
						if (((yPos + sprite.getHeight(frame)) >= 0) && (yPos <= viewHeight) && (((xPos = bannerData[3 * 2 * n + 4] - cameraX) + sprite.getWidth(frame)) >= 0) && (xPos <= viewWidth))
						{
							sprite.draw(graphics, xPos, yPos, frame, bannerData[3 * 2 * n], 20, bannerData[3 * 2 * n + 3] == 0 ? 0 : 2);
						}
					}
				}
			}
		}
	}

	private static void drawSideBoards(GraphicsWrapper graphics, boolean second)
	{
		if (displayMode != 0)
		{
			return;
		}
		if ((GameLogic.mode != 2) && ((((GameLogic.phase == 15) || (GameLogic.phase == 4) || (GameLogic.phase == 7)) || ((GameLogic.phase == 1) && (((GameLogic.currentCommand == 8) || (GameLogic.currentCommand == 9)) || (GameLogic.currentCommand == 11)))) || (GameLogic.phase == 13)))
		{
			graphics.setClip(0, 0, 240, 400);
			int row = second ? 1 : 0;
			while (row < 2 - (second ? 0 : 1))
			{
				int y = -120 + row * -48 - cameraY;
				if (((y + sideBoardSprite.getHeight(0)) >= 0) && (y <= viewHeight))
				{
					int x = 210 + row * -6 - cameraX;
					if (((x + sideBoardSprite.getWidth(0)) >= 0) && (x <= viewWidth))
					{
						sideBoardSprite.draw(graphics, x, y, 0, 0, 20, 0);
					}
					int x2 = 1424 - row * -6 - cameraX;
					if (((x2 + sideBoardSprite.getWidth(1)) >= 0) && (x2 <= viewWidth))
					{
						sideBoardSprite.draw(graphics, x2, y, 1, 1, 20, 0);
					}
				}
				row++;
			}
		}
	}

	private static void loadSpectators()
	{
		if (GameLogic.mode != 2)
		{
			peopleSprite = loadPaletteSprite("/people", displayMode2);
			substituteSprite = loadPaletteSprite("/subs_generic", displayMode2);
			substituteColourSprite = loadSprite(9, "/subs_colour.spr", 2, null);
			itemImage = loadSprite(9, "/opp_manager.spr", 1, null);
			for (int i = 0; i < peopleSprite.frameCount(); i++)
			{
				if (maxSpriteW < peopleSprite.getWidth(i))
				{
					maxSpriteW = peopleSprite.getWidth(i);
				}
				if (maxSpriteH < peopleSprite.getHeight(i))
				{
					maxSpriteH = peopleSprite.getHeight(i);
				}
			}
			adData = ResourceLookup.loadInts("/ad18.bin", true);
		}
	}

	private static void drawSpectators(GraphicsWrapper graphics, int layer)
	{
		if (GameLogic.mode != 2)
		{
			switch (layer)
			{
			case 0:
				if ((cameraY + viewHeight) < adLimitY)
				{
					return;
				}
				break;
			case 1:
				if ((cameraX > 327) && ((cameraX + viewWidth) < 1449))
				{
					return;
				}
				break;
			case 2:
				if (cameraY >= 0)
				{
					return;
				}
				break;
			default:
				break;
			}
			graphics.setClip(0, 0, 240, 400);
			for (int j = 0; j < 94; j++)
			{
				if (adData[6 * j + 5] == layer)
				{
					int spr = adData[6 * j + 1] - cameraY;
					if (((spr + maxSpriteH) >= 0) && (spr <= viewHeight))
					{
						int xPos = adData[6 * j] - cameraX;
						if (((xPos + maxSpriteW) >= 0) && (xPos <= viewWidth))
						{
							Sprite sprite = peopleSprite;
							switch (adData[6 * j + 2])
							{
							case 1:
								substituteSprite.draw(graphics, adData[6 * j] - cameraX, adData[6 * j + 1] - cameraY, adData[6 * j + 3], 0, 20, 0);
								sprite = substituteColourSprite;
								break;
							case 2:
								sprite = itemImage;
								break;
							default:
								break;
							}
							sprite.draw(graphics, adData[6 * j] - cameraX, adData[6 * j + 1] - cameraY, adData[6 * j + 3], adData[6 * j + 4], 20, 0);
						}
					}
				}
			}
		}
	}

	public static void drawFigure(GraphicsWrapper g, int x, int y, int dkit, int dpos, boolean isKeeper)
	{
		int moveDirection = dpos >> 9 & 3;
		int moveDirection1 = dpos >> 8 & 1;
		int moveDirection2 = dpos >> 6 & 3;
		int isDiving = dpos >> 5 & 1;
		int displayDirection = dpos >> 3 & 3;
		int faceDir = dpos >> 1 & 3;
		int facingBit = dpos & 1;
		if (facingBit != 0)
		{
			displayDirection = faceDir + 4;
		}
		int secondFrame;
		if ((displayMode2 != 1) && (displayMode2 != 3))
		{
			secondFrame = faceDir;
		}
		else
		{
			secondFrame = moveDirection1;
		}
		if (isDiving != 0)
		{
			if (moveDirection2 == 2)
			{
				moveDirection1 = 0;
				secondFrame = 0;
			}
			else
			{
				moveDirection1 = 2;
				secondFrame = 3;
			}
		}
		entityImages[moveDirection2][0].draw(g, x, y, dkit, moveDirection1, 0, 0);
		entityImages[moveDirection2][1].draw(g, x, y, dkit, secondFrame, 0, 0);
		entityImages[moveDirection2][2].draw(g, x, y, dkit, faceDir, 0, 0);
		entityImages[moveDirection2][3].draw(g, x, y, dkit, displayDirection, 0, 0);
		entityImages[moveDirection2][4].draw(g, x, y, dkit, moveDirection, 0, 0);
		if (lookupTables[moveDirection2][dkit] < lookupTables[moveDirection2].length)
		{
			frameViews[0].draw(g, x - 17, y - 40, lookupTables[moveDirection2][dkit], moveDirection1, 0, 0);
			frameViews[1].draw(g, x - 17, y - 40, lookupTables[moveDirection2][dkit], faceDir, 0, 0);
			frameViews[2].draw(g, x - 17, y - 40, lookupTables[moveDirection2][dkit], moveDirection, 0, 0);
		}
		if (isKeeper)
		{
			ballSprites[moveDirection2].draw(g, x, y, dkit, 0, 0, 0);
		}
	}

	private static Sprite cornerFlagSprite;

	private static void drawCornerFlags(GraphicsWrapper graphics, int centerX, int centerY, int size)
	{
		int sizeY = size;
		projectToScreen(centerX + size, centerY + sizeY, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		cornerFlagSprite.draw(graphics, screenPos[0], screenPos[1], 0, 0, 20, 0);
		projectToScreen(centerX - size, centerY + sizeY, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		cornerFlagSprite.draw(graphics, screenPos[0] - cornerFlagSprite.getWidth(0), screenPos[1], 0, 0, 24, 2);
		projectToScreen(centerX + size, centerY - sizeY, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		cornerFlagSprite.draw(graphics, screenPos[0], screenPos[1] - cornerFlagSprite.getHeight(0), 0, 0, 24, 1);
		projectToScreen(centerX - size, centerY - sizeY, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		cornerFlagSprite.draw(graphics, screenPos[0] - cornerFlagSprite.getWidth(0), screenPos[1] - cornerFlagSprite.getHeight(0), 0, 0, 24, 3);
	}

	private static void loadLineSprites()
	{
		String[] fileNames = { "/line_goal.spr", "/line_6yd.spr", "/line_18yd.spr", "/line_horiz.spr", "/line_vert.spr", "/corner_top.spr", "/corner_bot.spr", "/p_arc.spr", "/c_circle_top.spr", "/c_circle_bot.spr", "/c_spot.spr", "/p_spot.spr", "/i_goal_horiz.spr", "/i_6yd_horiz_top.spr", "/i_6yd_horiz_bot.spr", "/i_18yd_horiz_top.spr", "/i_18yd_horiz_bot.spr", "/i_vert_horiz.spr" };
		lineSprites = new Sprite[18];
		byte[] palette;
		int paletteSize = ((palette = ResourceLookup.loadBytes("/c_spotpal.bin"))[4] & 255) | ((palette[5] & 255) << 8);
		int offset = 8;
		if (AnimPlayer.displayMode2 == 1)
		{
			offset = 8 + paletteSize;
		}
		else if ((AnimPlayer.displayMode2 == 2) || (AnimPlayer.displayMode2 == 3))
		{
			offset = 8 + (paletteSize << 1);
		}
		for (int n = 0; n < 18; n++)
		{
			lineSprites[n] = Sprite.create(fileNames[n], palette, offset, paletteSize / 3, 1, true);
		}
		adRowData = ResourceLookup.loadInts("/ad19.bin", true);
	}

	private static void drawSpot(GraphicsWrapper graphics, int index)
	{
		if (layoutMode != 0)
		{
			graphics.setClip(0, 0, 240, 400);
		}
		else
		{
			graphics.setClip(0, 0, 240, clipHeight);
		}
		bottomView.draw(graphics, colorGrid[index][0] - cameraX, colorGrid[index][1] - cameraY, index, 0, 20, 0);
	}

	private static void drawSeat(GraphicsWrapper graphics, int index)
	{
		if (layoutMode != 0)
		{
			graphics.setClip(0, 0, 240, 400);
		}
		else
		{
			graphics.setClip(0, 0, 240, clipHeight);
		}
		int dir = index & 1;
		if (adTable2[index << 1] > 1192)
		{
			dir += 2;
		}
		coneSprite.draw(graphics, adTable2[index << 1] - cameraX, adTable2[(index << 1) + 1] - cameraY, dir, 0, 20, 0);
	}

	private static void drawFlag(GraphicsWrapper graphics, int index)
	{
		if (layoutMode != 0)
		{
			graphics.setClip(0, 0, 240, 400);
		}
		else
		{
			graphics.setClip(0, 0, 240, clipHeight);
		}
		boomSprite.draw(graphics, boomPositions[index][0] - 11 - cameraX, boomPositions[index][1] - 18 - cameraY, boomFrameOrder[index], 0, 20, 0);
	}

	private static int adOffset = 0;

	private static void drawAdBoards(GraphicsWrapper graphics, boolean force)
	{
		if (!force && active)
		{
			return;
		}
		int yPos;
		if ((GameLogic.mode != 2) && (((yPos = 646 - horizonY + 224 - adOffset - cameraY) + adBoardSprite.getHeight(0)) >= 0) && (yPos <= viewHeight))
		{
			graphics.setClip(0, 0, 240, 400);
			int xPos = 103 - cameraX;
			int xPos2 = 953 - cameraX;
			if (((xPos + adBoardSprite.getWidth(0)) >= 0) && (xPos <= viewWidth))
			{
				adBoardSprite.draw(graphics, xPos, yPos, 0, 0, 20, 0);
			}
			if (((xPos2 + adBoardSprite.getWidth(0)) >= 0) && (xPos2 <= viewWidth))
			{
				adBoardSprite.draw(graphics, xPos2, yPos, 0, 0, 20, 0);
			}
			xPos = 1064 - cameraX;
			int xPos3 = 1914 - cameraX;
			if (((xPos + adBoardSprite.getWidth(2)) >= 0) && (xPos <= viewWidth))
			{
				adBoardSprite.draw(graphics, xPos, yPos, 2, 0, 20, 0);
			}
			if (((xPos3 + adBoardSprite.getWidth(2)) >= 0) && (xPos3 <= viewWidth))
			{
				adBoardSprite.draw(graphics, xPos3, yPos, 2, 0, 20, 0);
			}
			for (int n = 0; n < 30; n++)
			{
				int leftX = 104 + n * adBoardSprite.getWidth(1) - cameraX;
				int rightX = 954 + n * adBoardSprite.getWidth(1) - cameraX;
				if (((leftX + adBoardSprite.getWidth(1)) >= 0) && (leftX <= viewWidth))
				{
					adBoardSprite.draw(graphics, leftX, yPos, 1, 0, 20, 0);
				}
				if (((rightX + adBoardSprite.getWidth(1)) >= 0) && (rightX <= viewWidth))
				{
					adBoardSprite.draw(graphics, rightX, yPos, 1, 0, 20, 0);
				}
			}
		}
	}

	private static void drawGoalNets(GraphicsWrapper graphics, boolean front)
	{
		if (displayMode == 1)
		{
			return;
		}
		if (GameLogic.mode != 2)
		{
			if ((front && ((GameLogic.phase != 15) && (GameLogic.phase != 4) && (GameLogic.phase != 7) && (GameLogic.phase != 13) && ((GameLogic.phase != 1) || ((GameLogic.currentCommand != 8) && (GameLogic.currentCommand != 9) && (GameLogic.currentCommand != 11))))) || ((cameraX > 327) && ((cameraX + viewWidth) < 1449)))
			{
				return;
			}
			graphics.setClip(0, 0, 240, 400);
			int net = front ? 3 : 0;
			while (net < 5 - (front ? 0 : 2))
			{
				int leftX = markerPositions[net * 3];
				int rightX = markerPositions[net * 3 + 1];
				int rowY = markerPositions[net * 3 + 2];
				int row = 0;
				while (rowY < 496)
				{
					int y;
					if (((y = rowY - cameraY) + backSprite.getHeight(0)) >= -16 && (y) <= viewHeight)
					{
						int x;
						if (((x = leftX - cameraX) + backSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
						{
							backSprite.draw(graphics, x, y, 0, 0, 20, 0);
						}
						if (((x = rightX - cameraX) + backSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
						{
							backSprite.draw(graphics, x, y, 1, 1, 20, 0);
						}
						if ((row % 2) == 0)
						{
							if (((x = leftX - cameraX + 20) + buttonView.getWidth(0)) >= 0 && (x) <= viewWidth)
							{
								buttonView.draw(graphics, x, y, 0, 0, 20, 0);
							}
							if (((x = rightX - cameraX) + buttonView.getWidth(0)) >= 0 && (x) <= viewWidth)
							{
								buttonView.draw(graphics, x, y, 1, 0, 20, 0);
							}
						}
						if (row == 0)
						{
							if (((y -= 18) + postSprite.getHeight(0)) >= 0 && (y) <= viewHeight)
							{
								if (((x = leftX - cameraX + 50 - 25) + postSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
								{
									postSprite.draw(graphics, x, y, 0, 0, 20, 0);
								}
								if (((x = rightX - cameraX - 30 + 25) + postSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
								{
									postSprite.draw(graphics, x, y, 1, 0, 20, 0);
								}
							}
							y += 18;
						}
						if (((row - 1) % 2) == 0)
						{
							if (((y += 45) + backSprite.getHeight(0)) >= 0 && (y) <= viewHeight)
							{
								if (((x = leftX - cameraX + 16 - 25) - 1 + bridgeSprite.getWidth(0)) >= 0 && (x - 1) <= viewWidth)
								{
									bridgeSprite.draw(graphics, x - 1, y, 0, 0, 20, 0);
								}
								if (((x = rightX - cameraX + 25) + bridgeSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
								{
									bridgeSprite.draw(graphics, x, y, 1, 1, 20, 0);
								}
							}
						}
					}
					leftX -= 25;
					rightX += 25;
					rowY += 45;
					if (((row - 1) % 2) == 0)
					{
						leftX -= 10;
						rightX += 10;
						rowY += 18;
					}
					row++;
				}
				net++;
			}
		}
	}

	private static Sprite clockSprite;

	private static int[] ad21Data;

	private static Sprite digitSprite;

	// Builds a palette of darkening shades (three bytes each) from two packed RGB colours.
	private static byte[] buildPixels(int[] bgr, int spr, int flag, boolean blur, boolean isBoard)
	{
		int h = 0;
		int r = 0;
		int rd = 3;
		byte[] pixels = new byte[spr * 3];
		for (int j = 0; j < 2; j++)
		{
			for (int i = 0; i < 4; i++)
			{
				for (int k = 0; k < 3; k++)
				{
					r = (bgr[h] >> (2 - k << 3)) & 255;
					int spread = (((45 - i * 3) * i * 1000) / 1200);
					int bright = (r - (((45 - i * 3) * i * 1000) / 1200));
					if (!isBoard && ((displayMode2 == 2) || (displayMode2 == 3)))
					{
						bright = (r - spread) * 1000 / 1800;
					}
					if (bright < 0)
					{
						bright = 0;
					}
					pixels[(rd) + (k)] = (byte)(bright);
				}
				rd += 3;
			}
			h++;
		}
		return pixels;
	}

	private static Sprite loadSprite(int colourCount, String fileName, int mode, byte[] palette)
	{
		int[] bgr = new int[2];
		byte[] rawData;
		if (((mode == 0) || (mode == 2)))
		{
			bgr[0] = bonusSlots[0];
			bgr[1] = bonusSlots[1];
		}
		else
		{
			bgr[0] = bonusSlots[2];
			bgr[1] = bonusSlots[3];
		}
		byte[] pixels1 = buildPixels(bgr, 9, 4, true, false);
		byte[] pixels2;
		if (mode == 2)
		{
			bgr[0] = bonusSlots[2];
			bgr[1] = bonusSlots[3];
			pixels2 = buildPixels(bgr, 9, 4, true, false);
		}
		else
		{
			pixels2 = null;
		}
		if (palette != null)
		{
			int len;
			byte[] pixels1New = new byte[len = (palette[0] & 255) | ((palette[1] & 255) << 8)];
			byte[] pixels2New = null;
			if (mode == 2)
			{
				pixels2New = new byte[len];
			}
			System.arraycopy(pixels1, 0, pixels1New, 0, pixels1.length);
			if (mode == 2)
			{
				System.arraycopy(pixels2, 0, pixels2New, 0, pixels2.length);
			}
			for (int i = 0; i < len; i++)
			{
				if (i >= 27)
				{
					pixels1New[i] = palette[i + 2];
					if (mode == 2)
					{
						pixels2New[i] = palette[i + 2];
					}
				}
			}
			pixels1 = pixels1New;
			pixels2 = pixels2New;
			colourCount = len / 3;
		}
		if (mode == 2)
		{
			rawData = new byte[colourCount * 3 << 1];
		}
		else
		{
			rawData = new byte[colourCount * 3];
		}
		System.arraycopy(pixels1, 0, rawData, 0, colourCount * 3);
		if (mode == 2)
		{
			System.arraycopy(pixels2, 0, rawData, colourCount * 3, colourCount * 3);
		}
		if (mode == 2)
		{
			return Sprite.create(fileName, rawData, 0, colourCount, 2, false);
		}
		return Sprite.create(fileName, rawData, 0, colourCount, 1, false);
	}

	public static Sprite createSprite(String fileName, int primary, int secondary)
	{
		int[] colors = new int[2];
		colors[0] = primary;
		colors[1] = secondary;
		return Sprite.create(fileName, buildPixels(colors, 9, 4, true, true), 0, 9, 1, false);
	}

	private static void clearSprites()
	{
		clockSprite = null;
		netShadowSprite = null;
		digitSprite = null;
		ad21Data = null;
	}

	public static void checkOutOfBounds()
	{
		if (((UnitController.playerState[1] < -38) || (UnitController.playerState[1] > 32053)))
		{
			flashActive = true;
		}
	}

	private static void drawScoreboard(GraphicsWrapper graphics, int index, boolean useKit)
	{
		graphics.setClip(0, 0, 240, 400);
		clockSprite.draw(graphics, ad21Data[index << 1] - cameraX, ad21Data[(index << 1) + 1] - cameraY, index, 0, 20, 0);
		int frame = 0;
		int xPos = 0;
		for (int digit = 0; digit < 4; digit++)
		{
			int value;
			if (useKit)
			{
				if ((digit != 0) && (digit != 2))
				{
					value = 7 + kitIndexes[kitIndex + 1];
				}
				else
				{
					value = kitIndexes[kitIndex + 1];
				}
			}
			else if ((digit != 0) && (digit != 2))
			{
				value = 7 + flashTimer;
			}
			else
			{
				value = flashTimer;
			}
			value = ballFrameOrder[value];
			switch (digit)
			{
			case 0:
				xPos = 1345 - 1103 - cameraX;
				frame = value;
				break;
			case 1:
				xPos = 1345 - 1103 - cameraX;
				frame = value + 4;
				break;
			case 2:
				xPos = 2847 - 1345 - cameraX;
				frame = value + 8;
				break;
			case 3:
				xPos = 2847 - 1345 - cameraX;
				frame = value + 12;
				break;
			default:
				break;
			}
			digitSprite.draw(graphics, xPos, 88 + 48 - cameraY, frame, 0, 20, 0);
		}
	}

	private static int counter;

	private static int lastCounterState;

	private static void updateCounter(int state)
	{
		if (state == 6)
		{
			counter = counterLimit;
			lastCounterState = state;
			return;
		}
		if (counter < counterLimit)
		{
			counter++;
		}
		if (state != lastCounterState)
		{
			counter = 0;
			lastCounterState = state;
		}
	}
}
