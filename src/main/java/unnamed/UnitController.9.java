package unnamed;

public final class UnitController {
	public static int[][][] unitStats;
	public static short[][] counters;
	private static int prevMode;
	private static int attackState;
	private static int[] windowA;
	private static byte[] scratchA;
	public static boolean flag_a;
	private static int delay_a;
	public static boolean combatFlag;

	// Picks the next action for the unit; the result holds the action in the upper bits and the aim lane in the low two bits.
	private static int chooseAction(int[] unit, int side, int mode) {
		int action = 0;
		prevMode = mode;
		if(flag_a) {
			delay_a = 8;
			action = 8 << 2;
		} else {
			if(mode != 3) GameLogic.done = false;
			switch(mode) {
				case 0:
					int[] enemy = unitStats[side ^ 1][0];
					int dist = MathUtil.abs(unit[0] - 12311);
					int cvy, ang1, ang2;
					GameLogic.shotCount = 0;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4)) {
						cvy = 32015 - unit[1];
						ang1 = MathUtil.angleOf(12311 - GameLogic.pitch / 2 + 64 - unit[0], cvy);
						ang2 = MathUtil.angleOf(12311 + GameLogic.pitch / 2 - 64 - unit[0], cvy);
					} else {
						cvy = unit[1];
						ang2 = MathUtil.angleOf(12311 - GameLogic.pitch / 2 + 64 - unit[0], -unit[1]);
						ang1 = MathUtil.angleOf(12311 + GameLogic.pitch / 2 - 64 - unit[0], -unit[1]);
					}
					boolean ok = isOutsideBand(unit, enemy, 217);
					if(!ok) ok = isPathClear(unit);
					int dy = MathUtil.sqrt((dist * dist + cvy * cvy) >> 16);
					int bal = dy << 8;
					if(bal >= 4633) GameLogic.shotCount = 9;
					int bal2 = (2560 * unit[39]) / 100;
					bal -= 8 * 256;
					int min, max;
					if(isAiControlled(side) == 0) {
						min = (20 * GameLogic.scaleA) / 100;
						max = (70 * GameLogic.scaleA) / 100;
					} else {
						min = (20 * GameLogic.scaleB) / 100;
						max = (70 * GameLogic.scaleB) / 100;
					}
					int len = max - min;
					int factor = min + bal * len / (len + bal2);
					factor = MathUtil.max(factor, min);
					factor = MathUtil.min(factor, max);
					int a = MathUtil.angleOf(enemy[0] - 3 * 256 - unit[0], enemy[1] - unit[1]);
					int b = MathUtil.angleOf(enemy[0] + 3 * 256 - unit[0], enemy[1] - unit[1]);
					boolean bool = !MathUtil.isBetween(ang1, a, b);
					boolean bool1 = !MathUtil.isBetween(ang2, a, b);
					int type = GameLogic.panels[side].track.getZone();
					decide: {
						if(type == 0) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (18 << 2) + 1;
									break decide;
								case 1:
									action = (12 << 2);
									break decide;
							}
						} else if(type == 3 && dy << 8 > 3474) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (19 << 2) + 1;
									break decide;
								case 1:
									action = (7 << 2);
									break decide;
							}
						}
						if(ok) {
							ok = canReach(unit, enemy);
							if(!ok) {
								delay_a = 14;
								unitStats[side][unit[9]][64]++;
								GameLogic.onEvent(2, unitStats[side][unit[9]], null);
								action = (14 << 2) + 1;
							} else action = (13 << 2) + 1;
						} else {
							if(dy << 8 > 10 * 256 && (GameLogic.mode != 2 || Controller.baseX == 6)) {
								int mpc = (unit[39] > 50 + (MathUtil.nextRandom() % 50) ? 1 : 0);
								if(mpc == 0) {
									delay_a = 19;
									unitStats[side][unit[9]][65]++;
									GameLogic.onEvent(14, unitStats[side][unit[9]], null);
									action = (delay_a << 2) + 1;
									break decide;
								} else factor = 100;
							}
							if(GameLogic.mode == 2 && GameLogic.checked) {
								delay_a = 9;
								action = (9 << 2) + 1;
							} else {
								int dict;
								if(unit[14] == 0) dict = GameLogic.panels[side].track.level < 50 ? 0 : 2;
								else dict = GameLogic.panels[side].track.level > 50 ? 0 : 2;
								int safestate_pc = MathUtil.nextRandom() % 100;
								boolean safestate = safestate_pc > factor;
								if(GameLogic.mode == 2 && Controller.baseX != 6) safestate = true;
								if(dict == 0 && !bool || dict == 2 && !bool1) {
									if(enemy[36] < 8) {
										action = safestate ? (9 << 2) : (4 << 2);
										GameLogic.shotCount = 1;
									} else {
										if(safestate) {
											GameLogic.shotCount = 1;
											action = (9 << 2);
										} else {
											int dm = (MathUtil.nextRandom() % 4);
											switch(dm) {
												case 0:
													action = (1 << 2);
													break;
												case 1:
													action = (2 << 2);
													break;
												case 2:
													action = (3 << 2);
													break;
												case 3:
													action = (6 << 2);
													break;
											}
										}
									}
								} else {
									if(!safestate) {
										int dm = (MathUtil.nextRandom() % 6);
										switch(dm) {
											case 0:
												action = (3 << 2);
												break;
											case 1:
												action = (1 << 2);
												break;
											case 2:
												action = (6 << 2);
												break;
											case 3:
												action = (7 << 2);
												break;
											case 4:
												action = (2 << 2);
												break;
											case 5:
												action = (5 << 2);
												break;
										}
									} else {
										int dm = (MathUtil.nextRandom() % 3);
										switch(dm) {
											case 0:
												action = (8 << 2);
												GameLogic.shotCount = 2;
												break;
											case 1:
												action = (9 << 2);
												GameLogic.shotCount = 1;
												break;
											case 2:
												action = (11 << 2);
												GameLogic.shotCount = 1;
												break;
										}
									}
								}

								unitStats[side][unit[9]][64]++;
								GameLogic.onEvent(2, unitStats[side][unit[9]], null);
								action += dict;
							}
						}
					}
					break;
				case 1:
					enemy = unitStats[side ^ 1][0];
					dist = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 3;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4)) {
						cvy = 32015 - unit[1];
					} else {
						cvy = unit[1];
					}
					ok = isOutsideBand(unit, enemy, 0);
					if(!ok) ok = isPathClear(unit);
					dy = MathUtil.sqrt((dist * dist + cvy * cvy) >> 16);
					bool = MathUtil.sqrt(dist * dist + cvy * cvy) < 640 * 10;
					if(ok) {
						delay_a = 14;
						unitStats[side][unit[9]][64]++;
						GameLogic.onEvent(2, unitStats[side][unit[9]], null);
						action = (14 << 2) + 1;
					} else if(GameLogic.mode == 2) {
						delay_a = 10;
						action = (10 << 2) + 1;
					} else {
						boolean cond;
						// from here ok tells whether the shot was decided by a roll
						ok = false;
						if(bool) {
							cond = true;
						} else if(dy << 8 > 10 * 256) cond = false;
						else {
							cond = unit[38] > 50 + (MathUtil.nextRandom() % 50);
							ok = true;
						}
						cvy = (unit[14] == 0 ? 32015 - enemy[1] : enemy[1]);
						if(cond) {
							if(cvy > 2 * 256) {
								if(!ok && MathUtil.nextRandom() % 100 < 50) {
									action = 10 << 2;
								} else {
									int dm = (MathUtil.nextRandom() % 2);
									GameLogic.shotCount = 0;
									switch(dm) {
										case 0:
											action = 2 << 2;
											break;
										case 1:
											action = 16 << 2;
											break;
									}
								}
							} else {
								if(MathUtil.nextRandom() % 100 < 50) action = 5 << 2;
								else action = 18 << 2;
							}
						} else {
							int dm = (MathUtil.nextRandom() % 3);
							switch(dm) {
								case 0:
									action = 18 << 2;
									break;
								case 1:
									action = 5 << 2;
									break;
								case 2:
									action = 1 << 2;
									break;
							}
						}
						if(cond) {
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
						}
					}
					break;
				case 2:
					enemy = unitStats[side ^ 1][0];
					dist = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 7;
					int erm, dm;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4)) {
						cvy = 32015 - unit[1];
						ang1 = MathUtil.angleOf(12311 - GameLogic.pitch / 2 + 64 - unit[0], cvy);
						dm = MathUtil.angleOf(12311 - unit[0], cvy);
						ang2 = MathUtil.angleOf(12311 + GameLogic.pitch / 2 - 64 - unit[0], cvy);
					} else {
						cvy = unit[1];
						ang2 = MathUtil.angleOf(12311 - GameLogic.pitch / 2 + 64 - unit[0], -unit[1]);
						dm = MathUtil.angleOf(12311 - unit[0], -unit[1]);
						ang1 = MathUtil.angleOf(12311 + GameLogic.pitch / 2 - 64 - unit[0], -unit[1]);
					}
					ok = isOutsideBand(unit, enemy, 217);
					if(!ok) ok = isPathClear(unit);
					dy = MathUtil.sqrt((dist * dist + cvy * cvy) >> 16);
					boolean batt = dist <= 5760 && cvy <= 4608;
					bal2 = (2560 * unit[39]) / 100;
					bal = 20 + (((dy << 8) - 2 * 256) * 50) / (bal2 + 57 * 256);
					int max2 = 60;
					int min2 = MathUtil.min(MathUtil.max(bal, max2), 70);
					a = MathUtil.angleOf(enemy[0] - 3 * 256 - unit[0], enemy[1] - unit[1]);
					b = MathUtil.angleOf(enemy[0] + 3 * 256 - unit[0], enemy[1] - unit[1]);
					if(a > b) {
						erm = a;
						a = b;
						b = erm;
					}
					bool1 = !MathUtil.isBetween(ang1, a, b);
					boolean bool2 = !MathUtil.isBetween(dm, a, b);
					boolean bool3 = !MathUtil.isBetween(ang2, a, b);
					if(!ok && (!bool1 || !bool2 || !bool3)) {
						if(GameLogic.mode == 2 && GameLogic.checked) {
							delay_a = 9;
							action = (9 << 2) + 1;
						} else {
							if(bool1 && bool3 && MathUtil.nextRandom() % 100 < 50) {
								bool1 = false;
							}
							int bpc = MathUtil.nextRandom() % 100;
							if(batt) bpc -= 10;
							boolean rm = bpc < unit[51];
							int apc = MathUtil.nextRandom() % 100;
							boolean rmm = apc > min2 + 20 && batt;
							if(GameLogic.mode == 2 && Controller.baseX == 4) rmm = true;
							if(bool2) {
								if(enemy[36] < 4) {
									action = (17 << 2);
								} else if(rm) {
									if(rmm) {
										action = (8 << 2);
									} else {
										action = (7 << 2);
									}
								} else {
									action = (13 << 2);
								}
								dm = 1;
							} else if(bool1 || bool3) {
								dm = (bool1 ? 0 : 2);
								if((rm && enemy[36] < 10)) {
									action = (8 << 2);
								} else if(rm) {
									if(rmm) {
										int dmm = (MathUtil.nextRandom() % 2);
										switch(dmm) {
											case 0:
												action = (8 << 2);
												break;
											case 1:
												action = (16 << 2);
												break;
										}
									} else {
										if(dy << 8 <= 10 * 256) {
											int dmm = (MathUtil.nextRandom() % 3);
											switch(dmm) {
												case 0:
													action = (7 << 2);
													break;
												case 1:
													action = (6 << 2);
													break;
												case 2:
													action = (13 << 2);
													break;
											}
										} else {
											action = (13 << 2);
										}
									}
								} else {
									if(!batt) {
										int dmm = (MathUtil.nextRandom() % 2);
										switch(dmm) {
											case 0:
												action = (13 << 2);
												break;
											case 1:
												action = (12 << 2);
												break;
										}
									} else {
										action = (13 << 2);
									}
								}
							} else {
								dm = 0;
								if(rm) {
									action = (4 << 2);
								} else {
									action = (13 << 2);
								}
							}
							if(rm) {
								unitStats[side][unit[9]][64]++;
								GameLogic.onEvent(2, unitStats[side][unit[9]], null);
							} else {
								unitStats[side][unit[9]][65]++;
								GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							}
							action |= dm;
						}
					} else {
						if(canReach(unit, enemy)) {
							action = (13 << 2) + 1;
						} else {
							delay_a = 14;
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
							action = (14 << 2) + 1;
						}
					}
					break;
				case 3:
					if(GameLogic.flagEnded == 8) GameLogic.shotCount = 10;
					else GameLogic.shotCount = 8;
					if((GameLogic.mode == 3 || GameLogic.level == 4) && GameLogic.isModeThree()) {
						if(isAiControlled(side) == 2) {
							if(GameLogic.displayPos[0] < 12311) GameLogic.displayPos[0] = 12311 - (GameLogic.pitch >> 1);
							else if(GameLogic.displayPos[0] > 12311) GameLogic.displayPos[0] = 12311 + (GameLogic.pitch >> 1);
						}
					}
					erm = MathUtil.min(MathUtil.abs((GameLogic.displayPos[0] - (12311 - GameLogic.pitch / 2)) / (GameLogic.pitch / 3)), 2);
					int kind = GameLogic.panels[side].track.getKind();
					if(isAiControlled(side) == 0) {
						kind = 1;
						if(MathUtil.abs(MathUtil.nextBits() & 31) > 4) kind = 2;
						erm = MathUtil.nextRandom() % 3;
					}
					dist = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 0;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4)) {
						cvy = 32015 - unit[1];
					} else {
						cvy = unit[1];
					}
					dy = MathUtil.sqrt((dist * dist + cvy * cvy) >> 16);
					type = GameLogic.panels[side].track.getZone();
					if(isAiControlled(side) == 0 && kind == 2) type = 1;
					decide: {
						if(type == 0) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (18 << 2) + 1;
									break decide;
								case 1:
									action = (12 << 2);
									break decide;
							}
						} else if(type == 3 && dy << 8 > 3474) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (19 << 2) + 1;
									break decide;
								case 1:
									action = (7 << 2);
									break decide;
							}
						}
						boolean rm;
						if(kind == 2) {
							if(GameLogic.level == 6 && GameLogic.displayPos[0] == 12311 && GameLogic.displayPos[2] == 312 && GameLogic.attemptCount > 0) {
								action = (GameLogic.aiSpeedLevel == 0 || GameLogic.aiSpeedLevel == 1 ? (4 << 2) + 1 : (5 << 2) + 1);
								break decide;
							}
							rm = true;
							int rmm = MathUtil.nextRandom() % 100;
							boolean rmmm;
							if(GameLogic.phase == 8) rmmm = rmm >= 85;
							else rmmm = rmm <= 55;
							if(GameLogic.mode == 5 && !GameLogic.hasBonus()) rmmm = true;
							if(GameLogic.mode == 2 && Controller.baseX == 5) {
								rmmm = true;
								Controller.enabledFlags[12] = true;
							}
							if(GameLogic.done) {
								int altZone = MathUtil.min(MathUtil.abs((GameLogic.altPos[0] - (12311 - GameLogic.pitch / 2)) / (GameLogic.pitch / 3)), 2);
								bool = true;
								if(erm == altZone) {
									bool = false;
								}
								switch(erm) {
									case 0:
									case 2:
										if(bool) {
											dm = (altZone == 1 ? 17 : 9);
										} else {
											dm = 1;
										}
										break;
									case 1:
										dm = (bool ? 8 : 1);
										break;
									default:
										dm = 1;
										break;
								}
							} else if(erm == 1) {
								if(GameLogic.displayPos[2] > 312) {
									if(rmmm) {
										dm = 11;
									} else {
										switch(MathUtil.nextRandom() % 3) {
											case 0:
												dm = 4;
												break;
											case 1:
												dm = 5;
												break;
											default:
												dm = 2;
												break;
										}
									}
								} else {
									dm = (rmmm ? 11 : 4);
								}
							} else {
								if(GameLogic.displayPos[2] > 312) {
									dm = (rmmm ? 9 : (MathUtil.nextRandom() % 2 == 0 ? 1 : 3));
								} else {
									dm = (rmmm ? 8 : (MathUtil.nextRandom() % 2 == 0 ? 7 : 6));
								}
							}
						} else {
							rm = false;
							int gap = 100;
							Track temp = GameLogic.panels[side].track;
							for(int i = 0; i < temp.zoneCount; i++) {
								int peak = temp.level;
								int spb = temp.thresholds[i * 3];
								if(peak < spb) {
									int dmm = spb - peak;
									if(dmm < gap) gap = dmm;
								}
								int spt = temp.thresholds[i * 3 + 1];
								if(peak > spt) {
									int dmm = peak - spt;
									if(dmm < gap) gap = dmm;
								}
							}
							if(erm == 1) dm = 18;
							else if(gap < 25) dm = 13;
							else dm = 12;
						}
						if(rm) {
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
						}
						if((GameLogic.mode == 3 || GameLogic.level == 4) && GameLogic.isModeThree()) {
							if(isAiControlled(side) == 0) {
								int altZone = MathUtil.min(MathUtil.abs((GameLogic.altPos[0] - (12311 - GameLogic.pitch / 2)) / (GameLogic.pitch / 3)), 2);
								if(altZone == 1) {
									if(GameLogic.altPos[0] < 12311) GameLogic.altPos[0] = 12311 - (GameLogic.pitch >> 2);
									else if(GameLogic.altPos[0] > 12311) GameLogic.altPos[0] = 12311 + (GameLogic.pitch >> 2);
									else GameLogic.altPos[0] = 12311;
								}
							} else {
								if(dm == 8 || dm == 17) {
									if(GameLogic.displayPos[0] <= 12311) GameLogic.altPos[0] = 12311 - (GameLogic.pitch >> 1);
									else GameLogic.altPos[0] = 12311 + (GameLogic.pitch >> 1);
								} else if(dm == 1) {
									if(erm == 1) GameLogic.altPos[0] = 12311 - 500;
									else if(erm == 0) GameLogic.altPos[0] = 12311 - (GameLogic.pitch >> 1);
									else GameLogic.altPos[0] = 12311 + (GameLogic.pitch >> 1);
								}
							}
						}
						action = (dm << 2) | erm;
					}
					break;
				case 4:
					enemy = unitStats[side ^ 1][0];
					dist = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 0;
					unitStats[side][unit[9]][74]++;
					counters[side][18]++;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4)) {
						cvy = 32015 - unit[1];
					} else {
						cvy = unit[1];
					}
					ok = isOutsideBand(unit, enemy, 0);
					if(!ok) ok = isPathClear(unit);
					dy = MathUtil.sqrt((dist * dist + cvy * cvy) >> 16);
					batt = dist <= 5760 && cvy <= 4608;
					bal2 = (2560 * unit[39]) / 100;
					bal = (combatFlag ? 50 : 20) + (((dy << 8) - 2 * 256) * 50) / (bal2 + 57 * 256);
					min2 = MathUtil.min(MathUtil.max(bal, 20), 70);
					boolean rm, rmm;
					decide: {
						if(GameLogic.mode == 2 && Controller.baseX == 4) {
							rmm = true;
							rm = true;
						} else {
							if(ok) {
								combatFlag = false;
								delay_a = 14;
								action = (14 << 2) + 1;
								break decide;
							} else if(GameLogic.mode == 2 && GameLogic.checked) {
								combatFlag = false;
								delay_a = 9;
								action = (9 << 2) + 1;
								break decide;
							} else {
								rm = batt && MathUtil.nextRandom() % 100 < unit[40];
								rmm = MathUtil.nextRandom() % 100 > min2;
							}
						}
						if(rm) {
							if(rmm) {
								action = (MathUtil.nextBits() & 1) == 0 ? (9 << 2) : (8 << 2);
								if(unit[28] == 92 || unit[28] == 96) {
									GameLogic.shotCount = 6;
								} else GameLogic.shotCount = 4;
							} else {
								int dmm = (MathUtil.nextRandom() % 5);
								switch(dmm) {
									case 0:
										action = (2 << 2);
										break;
									case 1:
										action = (7 << 2);
										break;
									case 2:
										action = (6 << 2);
										break;
									case 3:
										action = (4 << 2);
										break;
									case 4:
										action = combatFlag ? (18 << 2) : (16 << 2);
										break;
								}
							}
						} else {
							int dmm = (MathUtil.nextRandom() % 6);
							switch(dmm) {
								case 0:
								case 1:
								case 2:
									action = (13 << 2);
									break;
								case 3:
									action = (12 << 2);
									break;
								case 4:
									action = combatFlag ? (18 << 2) : (16 << 2);
									break;
								case 5:
									action = combatFlag ? (18 << 2) : (15 << 2);
									break;
							}
						}
						if(rm) {
							Controller.enabledFlags[10] = true;
							Controller.offsetX = Config.stepSize << 2;
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(4, unitStats[side][unit[9]], null);
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(15, unitStats[side][unit[9]], null);
						}
						combatFlag = false;
					}
					if(side == GameLogic.getActiveSide() && GameLogic.isCurrent(unit)) {
						if(!Controller.hasActiveBit(13) && Controller.difficulty == 2) {
							if(unit[28] == 92 || GameLogic.shotCount == 4) {
								if(isAerialState(action >> 2)) {
									Controller.queueBit(13);
								}
							}
						}
					}
					break;
				case 5:
					dist = MathUtil.abs(unit[0] - 12311);
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4)) {
						cvy = 32015 - unit[1];
					} else {
						cvy = unit[1];
					}
					dy = MathUtil.sqrt((dist * dist + cvy * cvy) >> 16);
					if(dy << 8 >= 4633) GameLogic.shotCount = 9;
					else GameLogic.shotCount = 5;
					bal2 = (2560 * unit[39]) / 100;
					bal = 20 + (((dy << 8) - 2 * 256) * 50) / (bal2 + 57 * 256);
					min2 = MathUtil.min(MathUtil.max(bal, 20), 70);
					bool = false;
					if(dist <= 5760 && cvy <= 6912) {
						bool = true;
					} else if(MathUtil.nextRandom() % 80 < unit[38] >> 1) bool = true;
					rmm = MathUtil.nextRandom() % 100 > min2;
					if(GameLogic.mode == 2 && Controller.baseX == 4) {
						bool = true;
						rmm = true;
					}
					if(bool) {
						if(rmm) {
							action = (MathUtil.nextBits() & 1) == 0 ? (9 << 2) : (11 << 2);
						} else {
							int dmm = (MathUtil.nextRandom() % 3);
							switch(dmm) {
								case 0:
									action = (3 << 2);
									break;
								case 1:
									action = (1 << 2);
									break;
								case 2:
									action = (2 << 2);
									break;
							}
						}
					} else {
						int dmm = (MathUtil.nextRandom() % 8);
						switch(dmm) {
							case 0:
							case 1:
							case 2:
								action = (13 << 2);
								break;
							case 3:
							case 4:
							case 5:
								action = (12 << 2);
								break;
							case 6:
								action = (16 << 2);
								break;
							case 7:
								action = (15 << 2);
								break;
						}
					}
					unitStats[side][unit[9]][74]++;
					counters[side][18]++;
					if(bool) {
						Controller.enabledFlags[10] = true;
						Controller.offsetX = Config.stepSize << 2;
						unitStats[side][unit[9]][64]++;
						GameLogic.onEvent(4, unitStats[side][unit[9]], null);
					} else {
						unitStats[side][unit[9]][65]++;
						GameLogic.onEvent(15, unitStats[side][unit[9]], null);
					}
					if(side == GameLogic.getActiveSide() && GameLogic.isCurrent(unit)) {
						if(!Controller.hasActiveBit(12) && Controller.difficulty == 2) {
							if(isAerialState(action >> 2)) {
								Controller.queueBit(12);
							}
						}
					}
					break;
				case 6:
					dm = 18;
					GameLogic.shotCount = 0;
					int bpc = MathUtil.nextRandom() % 100;
					int lane;
					if(bpc < 50) lane = 0;
					else lane = 2;
					int apc = MathUtil.nextRandom() % 80;
					boolean bt = apc < unit[38] ? true : false;
					if(GameLogic.panels[side].track.mode == 1) {
						if(GameLogic.panels[side].track.getKind() == 2) bt = true;
						else bt = false;
					}
					dist = MathUtil.abs(unit[0] - 12311);
					if(unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4) {
						cvy = 32015 - unit[1];
					} else {
						cvy = unit[1];
					}
					dy = MathUtil.sqrt((dist * dist + cvy * cvy) >> 16);
					if(dy > 30 * 256 * 2) {
						dm = 19;
					} else {
						if(bt) {
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 4) {
								case 0:
									dm = 9;
									break;
								case 1:
									dm = 8;
									break;
								case 2:
									dm = 11;
									break;
								case 3:
									dm = 16;
									break;
							}
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 4) {
								case 0:
									dm = 5;
									break;
								case 1:
									dm = 3;
									break;
								case 2:
									dm = 2;
									break;
								case 3:
									dm = 16;
									break;
							}
						}
					}
					action = (dm << 2) | lane;
					break;
			}
			delay_a = action >> 2;
			attackState = action >> 2;
		}
		if(attackState > 0 && attackState <= 7) unitStats[side ^ 1][0][71]++;
		if(!Controller.hasActiveBit(1) && Controller.difficulty == 2) {
			if(unit[11] == Controller.selectedSlot) {
				if(getSide(unit[12]) == 0) {
					int cm = MathUtil.distanceSquared(unit[0], unit[1], 12311, 32015);
					if(cm >= 8192 * 8192 && isAerialState(action >> 2)) {
						Controller.queueBit(1);
					}
				} else {
					int cm = MathUtil.distanceSquared(unit[0], unit[1], 12311, 0);
					if(cm >= 8192 * 8192 && isAerialState(action >> 2)) {
						Controller.queueBit(1);
					}
				}
			}
		}
		return action;
	}
}
