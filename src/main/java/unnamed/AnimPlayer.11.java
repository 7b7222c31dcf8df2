package unnamed;

public final class AnimPlayer {

	/** Clip height used when layoutMode is 0. */
	private static int clipHeight;

	/** Screen X/Y of the viewport on the battle map. */
	public static int cameraX, cameraY;

	private static GameImage backBuffer;
	private static GraphicsWrapper graphics;

	private static GameImage bottomLayer;
	private static GameImage topLayer;

	/** Vertical offset added to the tiled strip drawn during phase 1, command 1. */
	private static int adOffset;

	private static byte[] byteTable;

	/** Image drawn at the battle target spot while the ball is high. */
	private static GameImage bounceSpotImage;

	/** Ball frames, 5x5 pixels each, stacked in two columns. */
	private static GameImage activeList;

	private static Sprite bannerSprite;

	/** 0 = upright layout; other values rotate key directions and swap hit box sizes. */
	public static int layoutMode;

	private static int[][] colorGrid;

	private static Sprite adBoardsA;
	private static Sprite adBoardsB;
	private static Sprite bridgeSprite;

	private static int[] spareInts;

	/** Written to the record buffer with scoreboard entries. */
	private static int flashTimer;

	/** Output parameter for projectToScreen. */
	public static int[] screenPos = new int[2];

	/** 2 and 3 select the scaled drawing of airborne units and the ball shadow. */
	public static int displayMode2;

	/** Screen x/y pairs of the four markers; -999 when not drawn this frame. */
	private static short[] markerPos;

	private static int[] anchorX;

	private static int[][] cellCounts;

	private static int[] anchorY;

	private static int[] cellFlags;

	/** While set, the map layer draws nothing. */
	public static boolean active;

	/** Size of the record ring buffer. */
	private static int recordCapacity;

	/** Ring buffer of draw records, four shorts per entry. */
	private static short[] recordBuffer;

	/** Current write position in recordBuffer. */
	private static int recordHead;

	/** Draw records are written while set. */
	private static boolean recording;

	private static int[] animStartA;
	private static int[] animStartB;

	private static byte[][] frameData;

	/** Shadow sprite drawn under units and the ball. */
	private static Sprite floodShadowSprite;

	/** Screen positions referenced by the draw list. */
	private static int[][] entityPositions;

	/** Draw list entries: [0] type, [1] side, [2] unit index, [3] index into entityPositions. */
	private static int[][] drawList;

	/** Draw order: indexes into drawList, negative for empty slots. */
	private static byte[] bitmapBytes;

	/** Number of used slots in bitmapBytes. */
	private static int drawSlotCount;

	/** Units whose shadow was drawn in the first pass this frame. */
	private static boolean[][] drawnFlags;

	/** Last screen X of the ball. */
	private static int drawX;

	/** Last screen Y of the ball. */
	private static int drawY;

	private static int gloveOffsetY;

	/** Positions of the touch buttons as x/y pairs. */
	private static int[] buttonCoords;

	/** Positions of the direction pad arrows as x/y pairs. */
	private static int[] bonusSlots;

	private static Sprite directionsSprite;

	/** Unit index whose range is drawn in debug mode, or -1. */
	public static int targetIndex;
	public static int targetRow;

	public static int cursorX2;

	public static int cursorY;

	public static int markerX, markerY;

	private static int[] angleTable;

	private static int angleIndex;

	private static Sprite leftArrowSprite;

	private static Sprite gutterView;

	private static Sprite aimSprite;

	/** Aim sprite frames, indexed by aimIndex. */
	private static final int[] SIZES_B;

	private static int aimIndex;

	/** While set, the aim sprite is drawn at the selected unit. */
	private static boolean aiming;

	private static int aimCooldown;

	/**
	 * Draws the unit shadows, units, markers, debug overlays and the ball of the battle map,
	 * recording each drawn entry while recording is set.
	 * */
	private static void drawMapLayer(GraphicsWrapper g, boolean flags) {
		int i, entry, frame, scale, sx, sy;
		int[] unitV;

		for (i = 0; i < 8; i++) {
			markerPos[i] = -999;
		}

		if (entityPositions == null) {
			return;
		}

		if ((flags && ((Battle.phase == 1 && Battle.currentCommand != 1) || (Battle.phase != 1))) || ((!flags) && Battle.phase == 1 && Battle.currentCommand == 1)) {

			return;
		}

		if (!active) {

			// ball shadow level, kept between entries
			int level = 0;

			for (int side = 0; side < 2; side++) {
				for (i = 0; i < 18; i++) {
					drawnFlags[side][i] = false;
				}
			}

			// shadows of units of type 1
			for (i = 0; i < drawSlotCount; i++) {

				if ((entry = bitmapBytes[i]) >= 0 && drawList[entry][0] == 1) {

					lookupFrame(unitV = Units.unitStats[drawList[entry][1]][drawList[entry][2]]);
					frame = 0;

					if (unitV[60] == 16 || unitV[60] == 27) {

						frame = (((unitV[22] + 16) >> 5) << 3) + ((unitV[59] >> 1) & 7);
					}

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					scale = 0;

					if (unitV[2] > 0 && (displayMode2 == 2 || displayMode2 == 3)) {
						scale = (unitV[2] * unitV[2]) >> 8;

						drawCornerFlags(g, unitV[0], unitV[1], scale);

					} else {

						if (Battle.phase == 1 && Battle.currentCommand == 1) {
							Sprite.fillTiled(g, 856 - cameraX, -74 - cameraY + adOffset, 64, 400 - (-74 - cameraY + adOffset));
						}

						floodShadowSprite.draw(g, entityPositions[drawList[entry][3]][0] - 18, entityPositions[drawList[entry][3]][1] - 39, frame, 0, 20, 0);
					}

					drawnFlags[drawList[entry][1]][drawList[entry][2]] = true;

					if (recording && Game.gameState != 7) {
						if (scale == 0) {
							recordBuffer[recordHead] = (1 << 11);
							recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
							recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
						} else {
							recordBuffer[recordHead] = (short) (0xa800 | scale);
							recordBuffer[recordHead + 1] = (short) unitV[0];
							recordBuffer[recordHead + 2] = (short) unitV[1];
						}
						recordBuffer[recordHead + 3] = (short) frame;
						recordHead = (recordHead + 4) % recordCapacity;
					}
				}
			}

			// shadows of the remaining units
			for (i = 0; i < drawSlotCount; i++) {

				if ((entry = bitmapBytes[i]) >= 0 && (drawList[entry][0] == 0 || drawList[entry][0] == 13) && (!drawnFlags[drawList[entry][1]][drawList[entry][2]])) {

					lookupFrame(unitV = Units.unitStats[drawList[entry][1]][drawList[entry][2]]);
					frame = 0;

					if (unitV[60] == 16 || unitV[60] == 33 || unitV[60] == 27) {
						frame = ((((unitV[22] + 16) >> 5) & 7) << 3) + ((unitV[59] >> 1) & 7);
					}

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					if (unitV[0] >= 0) {
						floodShadowSprite.draw(g, entityPositions[drawList[entry][3]][0] - 18, entityPositions[drawList[entry][3]][1] - 39, frame, 0, 20, 0);
					}
				}
			}

			GraphicsWrapper g2;

			g2 = g;

			if (Debug.drawSetPieces) {
				if ((unitV = findSetPieceRow()) != null) {
					projectToScreen(unitV[0], unitV[1], 0);
				}

				drawPlayerMarker(g2, 0xffff00, 36, false);

				g2 = g;

				if (Debug.drawSetPieces) {

					int[] row = findSetPieceRow();

					projectToScreen(Units.anchorX, Units.anchorY, 0);

					drawPlayerMarker(g2, 255, 3, true);

					if (row != null && row[15] == Units.anchorX && row[16] == Units.anchorY) {
						drawPlayerMarker(g2, 255, 9, false);
					}

					projectToScreen(Units.attackPower, Units.defensePower, 0);

					drawPlayerMarker(g2, 65535, 3, true);

					if (row != null && row[15] == Units.attackPower && row[16] == Units.defensePower) {
						drawPlayerMarker(g2, 65535, 9, false);
					}

					projectToScreen(Units.retreatX, Units.accuracyStat, 0);

					drawPlayerMarker(g2, 16711935, 3, true);

					if (row != null && row[15] == Units.retreatX && row[16] == Units.accuracyStat) {
						drawPlayerMarker(g2, 16711935, 9, false);
					}

					projectToScreen(Units.evasionStat, Units.critRate, 0);

					drawPlayerMarker(g2, 0xff0000, 3, true);

					projectToScreen(Units.moveCost, Units.moveRange, 0);

					drawPlayerMarker(g2, 65535, 3, true);

					if (row != null && row[15] == Units.moveCost && row[16] == Units.moveRange) {
						drawPlayerMarker(g2, 65535, 9, false);
					}

					projectToScreen(Units.hideX, Units.hideY, 0);

					drawPlayerMarker(g2, 0xff8800, 3, true);

					if (row != null && row[15] == Units.hideX && row[16] == Units.hideY) {
						drawPlayerMarker(g2, 0xff8800, 9, false);
					}
				}
			}

			if (Debug.drawRanges) {

				// circle around the holder's position
				if (Units.teamState(Battle.side) != 0 && Units.isHeld()) {
					int[] center = Units.holderPosition();
					sx = center[0];
					sy = center[1];

					for (int angle = 0; angle < 360; angle += 22) {
						projectToScreen(sx + ((MathUtil.cos(angle) * 768) >> 16), sy + ((MathUtil.sin(angle) * 768) >> 16), 0);

						drawPlayerMarker(g, 0xffff00, 3, false);
					}
				}

				// range circle of the selected unit
				if (targetIndex != -1 && (unitV = Units.unitStats[targetRow][targetIndex]) != null) {

					for (int angle = 0; angle < 360; angle += 11) {
						sx = ((unitV[0] + ((MathUtil.cos(angle) * Units.selectedCount) >> 16)));
						sy = (unitV[1] + ((MathUtil.sin(angle) * Units.selectedCount) >> 16));

						projectToScreen(sx, sy, 0);

						drawPlayerMarker(g, 0xff0000, 0x03, false);
					}
				}

				// cursor
				projectToScreen(cursorX2, cursorY, 0);

				drawPlayerMarker(g, 0xff0000, 36, false);

				if (Units.candidateAx != -1) {
					projectToScreen(Units.candidateAx, Units.candidateAy, 0);
					drawPlayerMarker(g, 16711935, 26, false);

					projectToScreen(Units.candidateBx, Units.candidateBy, 0);
					drawPlayerMarker(g, 0xff0000, 26, false);

				}

				projectToScreen(markerX, markerY, 0);

				drawPlayerMarker(g, 0xff00ff, 16, true);
			}

			// aim sprite at the selected unit
			if (aiming) {

				projectToScreen(Units.unitStats[Battle.getActiveSide()][GameScreen.selectedSlot][0], Units.unitStats[Battle.getActiveSide()][GameScreen.selectedSlot][1], 0);

				sx = screenPos[0] - cameraX;
				sy = screenPos[1] - cameraY;

				if (displayMode2 != 2 && displayMode2 != 3) {
					if (aimCooldown > 0) {
						frame = 0;
					} else {
						frame = 2;
					}
				} else {
					if (aimCooldown > 0) {
						frame = 1;
					} else {
						frame = 3;
					}
				}

				g.setClip(0, 0, 240, 400);

				aimSprite.draw(g, sx, sy, SIZES_B[aimIndex], frame, 3, 0);

			}


			if (Battle.phase == 19 && gutterView != null && leftArrowSprite != null) {
				g.setClip(0, 0, 240, 400);

				projectToScreen(2077, 16007, 0);

				sx = screenPos[0] - cameraX;
				sy = screenPos[1] - cameraY;
				frame = sx - (gutterView.frameWidth(0) >> 1);
				gutterView.draw(g, frame, sy, 0, 0, 3, 0);

				projectToScreen(4877, 16007, 0);

				sx = screenPos[0] - cameraX;
				sy = screenPos[1] - cameraY;
				frame = sx - (leftArrowSprite.frameWidth(0) >> 1);
				leftArrowSprite.draw(g, frame, sy, 0, 0, 3, 0);

			}

			for (i = 0; i < drawSlotCount; i++) {

				if ((entry = bitmapBytes[i]) < 0) {
					continue;
				}

				if (drawList[entry][0] == 0 || drawList[entry][0] == 13) {

					if (drawList[entry][0] == 0) {
						unitV = Units.unitStats[drawList[entry][1]][drawList[entry][2]];
					} else {
						unitV = Units.pendingTargets;
					}

					scale = lookupFrame(unitV);
					frame = 0;

					if (drawList[entry][2] == 0) {
						frame = 1;
					} else if (drawList[entry][0] == 13 && Units.healthState != null && Units.healthState[9] == 0) {
						frame = 1;
					}

					frame = ((unitV[50] >> 5) & 3) << 9 | (drawList[entry][1] & 1) << 8 | (frameData[unitV[60]][1] & 3) << 6 | (frame & 1) << 5 | ((unitV[50] >> 3) & 3) << 3
							| ((unitV[50] >> 1) & 3) << 1 | (unitV[50] & 1);

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					boolean flagged = (unitV[6] & 256) != 0;

					if (!(Battle.unitsHidden())) {
						drawFigure(g, entityPositions[drawList[entry][3]][0], entityPositions[drawList[entry][3]][1], scale, frame, flagged);
					}

					if (recording && Game.gameState != 7) {
						if (drawList[entry][2] == 0) {
							recordBuffer[recordHead] = (short) ((3 << 13) | (frame & 0x7ff));
						} else {
							recordBuffer[recordHead] = (short) ((0 << 13) | (frame & 0x7ff));
						}
						recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
						recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
						recordBuffer[recordHead + 3] = (short) ((scale << 2) | (((unitV[6] & 256) != 0) ? 1 : 0) << 1 | ((drawnFlags[drawList[entry][1]][drawList[entry][2]]) ? 1 : 0));
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 2) { // ball

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					if (!Units.isHeld() && Battle.phase != 5 && Units.playerState[2] > 192 && Battle.targetX > -768 && Battle.targetX < 25390 && Battle.targetY > -768
							&& Battle.targetY < 32783) {
						projectToScreen(Battle.targetX, Battle.targetY, 0);
						screenPos[0] -= cameraX;
						screenPos[1] -= cameraY;
						screenPos[0] -= bounceSpotImage.getWidth() >> 1;
						screenPos[1] -= bounceSpotImage.getHeight() >> 1;
						Sprite.drawRegion(g, bounceSpotImage, screenPos[0], screenPos[1], bounceSpotImage.getWidth(), bounceSpotImage.getHeight(), 0, 0, 0);
					}

					if ((Units.playerState[6] & 0x2000) == 0) {
						int headBefore = recordHead;

						if (recording && Game.gameState != 7) {
							recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
							recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
							recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
							int ownerStat = Units.unitStats[Units.playerState[10] & 1][Units.playerState[10] >> 1][10];
							int ownerSide = Units.playerState[10] & 1;
							int height = Units.playerState[2];
							if (displayMode2 == 2 || displayMode2 == 3) {
								height <<= 2;
							}
							if (height < 512) {
								level = 0;
							} else if (height < 1280) {
								level = 1;
							} else if (height < 2048) {
								level = 2;
							} else {
								level = 3;
							}
							recordBuffer[recordHead + 3] = (short) (level << 7 | ownerStat << 1 | ownerSide);
							recordHead = (recordHead + 4) % recordCapacity;
						}

						if (displayMode2 != 2 && displayMode2 != 3) {
							floodShadowSprite.draw(g, entityPositions[drawList[entry][3]][0] - (floodShadowSprite.frameWidth(64) >> 1) - 14,
									entityPositions[drawList[entry][3]][1] - (floodShadowSprite.frameHeight(64) >> 2) - 38, level + 64, 0, 20, 0);
						} else {
							// four shadows spread by the ball's height
							int spread = (Units.playerState[2] * Units.playerState[2]) >> 9;
							int[] offsetX = new int[4];
							int[] offsetY = new int[4];
							offsetX[2] = spread;
							offsetX[0] = spread;
							offsetX[1] = offsetX[3] = -spread;
							offsetY[1] = spread;
							offsetY[0] = spread;
							offsetY[2] = offsetY[3] = -spread;
							for (int k = 0; k < 4; k++) {
								projectToScreen(Units.playerState[0] + offsetX[k], Units.playerState[1] + offsetY[k], 0);
								screenPos[0] -= cameraX;
								screenPos[1] -= cameraY;
								floodShadowSprite.draw(g, screenPos[0] - (floodShadowSprite.frameWidth(64) >> 1) - 14, screenPos[1] - (floodShadowSprite.frameHeight(64) >> 2) - 38,
										level + 64, 0, 20, 0);
							}
							recordBuffer[headBefore] |= (short) (spread & 0x1ff);
							recordBuffer[headBefore + 1] = (short) Units.playerState[0];
							recordBuffer[headBefore + 2] = (short) Units.playerState[1];
						}

						projectToScreen(Units.playerState[0], Units.playerState[1], Units.playerState[2]);
						screenPos[0] -= cameraX;
						screenPos[1] -= cameraY;
						screenPos[0] -= 2;
						screenPos[1] -= 2;

						int dir;
						if (!Battle.isVelocityMode()) {
							if ((Units.playerState[6] & 0xc) == 0) {
								int owner = Units.playerState[10];
								int[] ownerStats = Units.unitStats[owner & 1][owner >> 1];
								dir = ((ownerStats[22] + 32) & 0xff) >> 5;
							} else {
								dir = ((32 + MathUtil.atan2(Units.playerState[3], Units.playerState[4])) & 0xff) >> 5;
							}
						} else if (Units.playerState[3] == 0 && Units.playerState[4] == 0) {
							dir = 0;
						} else {
							dir = ((32 + MathUtil.atan2(Units.playerState[3], Units.playerState[4])) & 0xff) >> 5;
						}

						int ballFrame = (dir << 2) + (Units.playerState[9] >> 1);

						if (recording && Game.gameState != 7) {
							recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
							recordBuffer[recordHead + 1] = (short) screenPos[0];
							recordBuffer[recordHead + 2] = (short) screenPos[1];
							recordBuffer[recordHead + 3] = (short) ballFrame;
							recordHead = (recordHead + 4) % recordCapacity;
						}

						// frames continue in a second column once the first is full
						int srcX = ballFrame * 5 >= activeList.getHeight() ? 5 : 0;
						int srcY = ballFrame * 5 >= activeList.getHeight() ? ballFrame * 5 - activeList.getHeight() : ballFrame * 5;
						drawX = screenPos[0];
						drawY = screenPos[1];
						Sprite.drawRegion(g, activeList, drawX, drawY - 1, 5, 5, srcX, srcY, 0);
					}

				} else if (drawList[entry][0] == 4 || drawList[entry][0] == 5 || drawList[entry][0] == 6 || drawList[entry][0] == 7) {

					markerPos[(drawList[entry][0] - 4) << 1] = (short) entityPositions[drawList[entry][3]][0];
					markerPos[((drawList[entry][0] - 4) << 1) + 1] = (short) entityPositions[drawList[entry][3]][1];

				} else if (drawList[entry][0] >= 8 && drawList[entry][0] <= 11) {
					drawScoreboard(g, drawList[entry][0] - 8, false);
					if (recording && Game.gameState != 7) {
						recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
						recordBuffer[recordHead + 1] = (short) flashTimer;
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] >= 14 && drawList[entry][0] <= 17) {
					drawSpot(g, drawList[entry][0] - 14);
					if (recording && Game.gameState != 7) {
						recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 18) {
					drawFlag(g, drawList[entry][1]);
					if (recording && Game.gameState != 7) {
						recordBuffer[recordHead] = (short) (18 << 11);
						recordBuffer[recordHead + 1] = (short) drawList[entry][1];
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 19) {
					drawArrows(g, entityPositions[drawList[entry][3]][0], entityPositions[drawList[entry][3]][1], angleTable[angleIndex]);
					if (recording && Game.gameState != 7) {
						recordBuffer[recordHead] = (short) (19 << 11);
						recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
						recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
						recordBuffer[recordHead + 3] = (short) angleTable[angleIndex];
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 20) {
					drawSeat(g, drawList[entry][1]);
					if (recording && Game.gameState != 7) {
						recordBuffer[recordHead] = (short) (20 << 11);
						recordBuffer[recordHead + 1] = (short) drawList[entry][1];
						recordHead = (recordHead + 4) % recordCapacity;
					}
				}

			}// for
		}
	}

	public static void queueDraw(int x1, int y1) {

		showMessage(0, gloveOffsetY, 3, x1, y1, 1, 1, false);
	}

	// direction arrows; the one matching the pressed key is drawn highlighted
	private static void drawHighlights(GraphicsWrapper g) {

		int i;

		int frame, key;

		if (Battle.side == Battle.getActiveSide()
				&& ((Battle.phase == 9 && (Battle.currentCommand == 26 || Battle.currentCommand == 27)) || (Battle.phase == 6 && Battle.currentCommand == 17) || (Battle.phase == 5 && Battle.currentCommand == 45) || (Battle.phase == 8
						&& Battle.currentCommand == 13))
				|| (Battle.phase == 8 && Battle.currentCommand == 13 && Battle.side != Battle.getActiveSide())) {

			for (i = 0; i < 4; ++i) {

				frame = i;
				key = Controls.actionResult;

				if (layoutMode != 0) {
					if (layoutMode == 1) {
						switch (key) {
							case 1:
								key = 8;
								break;
							case 2:
								key = 4;
								break;
							case 4:
								key = 1;
								break;
							case 8:
								key = 2;
								break;
						}
					} else {
						switch (key) {
							case 1:
								key = 4;
								break;
							case 2:
								key = 8;
								break;
							case 4:
								key = 2;
								break;
							case 8:
								key = 1;
								break;
						}
					}
				}

				if (((i == 0) && (key == 4)) || ((i == 3) && (key == 8)) || ((i == 1) && (key == 1)) || ((i == 2) && (key == 2))) {

					frame += 4;
				}

				directionsSprite.draw(g, bonusSlots[i << 1], bonusSlots[(i << 1) + 1], frame, 0, 3, 0);
			}
		}
	}

	// whether the HUD overlay is shown
	private static boolean isHudVisible() {
		return !(Game.gameState == 10 || Game.gameState == 7 || Battle.phase == 7 || Battle.phase == 19 || Battle.phase == 16 || Battle.phase == 15 || (Battle.mode == 5 && (Battle.cpuDisabled || !Battle.dragging
				&& (isReadyToShoot() || (Battle.phase == 1 && Battle.currentCommand == 5)))));
	}

	public static boolean hitTestButtonA(int x, int y) {

		boolean hit = false;
		int bx, by;
		int[] pos;

		pos = Sprite.toScreen(buttonCoords[2], buttonCoords[3]);

		bx = pos[0];
		by = pos[1];

		if (Controls.getMenuKind() != -1) {

			if (MathUtil.inRect(x, y, bx - 25, by - 14, 50, 28)) {
				hit = true;
			}
		}

		return hit;
	}

	public static boolean hitTestButtonB(int x, int y) {

		boolean hit = false;
		int bx, by;
		int[] pos;

		pos = Sprite.toScreen(buttonCoords[6], buttonCoords[7]);

		bx = pos[0];
		by = pos[1];

		if (Controls.getRetreatKind() != -1) {
			if (MathUtil.inRect(x, y, (bx - 25), (by - 14), 50, 28)) {
				hit = true;
			}
		}

		return hit;
	}

	public static boolean hitTestButtonC(int x, int y) {

		boolean hit = false;
		int bx, by;
		int[] pos;

		pos = Sprite.toScreen(buttonCoords[0], buttonCoords[1]);

		bx = pos[0];
		by = pos[1];
		if (Controls.getMoveKind() != -1 || Controls.getHoldKind() != -1) {
			if (MathUtil.inRect(x, y, bx - 32, by - 32, 64, 64)) {
				hit = true;
			}
		}

		return hit;
	}

	public static boolean hitTestSoftKey(int x, int y) {
		boolean hit = false;
		int len, width, bx, by;
		int[] pos;

		pos = Sprite.toScreen(34, 48);
		bx = pos[0];
		by = pos[1];

		if (layoutMode != 0) {
			len = 37;
			width = 48;
		} else {
			len = 48;
			width = 37;
		}

		if (Battle.fireHeld && MathUtil.inRect(x, y, bx - (len / 2), by - (width / 2), len, width)) {
			hit = true;
		}

		return hit;
	}

	public static boolean hitTestPadLeft(int x, int y) {

		boolean hit = false;
		int len, width, bx, by;
		int[] pos;

		pos = Sprite.toScreen(bonusSlots[0], bonusSlots[1]);
		bx = pos[0];
		by = pos[1];

		if (layoutMode != 0) {
			len = 40;
			width = 80;
		} else {
			len = 80;
			width = 40;
		}

		hit = MathUtil.inRect(x, y, bx - (len / 2), by - (width / 2), len, width);

		return hit;
	}

	public static boolean hitTestPadRight(int x, int y) {

		boolean hit = false;
		int len, width, bx, by;
		int[] pos;

		pos = Sprite.toScreen(bonusSlots[6], bonusSlots[7]);
		bx = pos[0];
		by = pos[1];

		if (layoutMode != 0) {
			len = 40;
			width = 80;
		} else {
			len = 80;
			width = 40;
		}

		hit = MathUtil.inRect(x, y, bx - (len / 2), by - (width / 2), len, width);
		return hit;
	}
}
