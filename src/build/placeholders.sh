#!/bin/sh
# Re-makes the placeholder art in src/main/data (every .spr and .png there is one), with src/build/Spr.java:
#   sh src/build/placeholders.sh            (from the project folder)
# Each line is: name, colours (as many as the largest palette the game loads the sprite with; N:1 fills
# the frames with colour 1, a flat shape, black or N:1:rrggbb), then one WxH per frame, as many frames as the game indexes.
# All are clear except the grass, the balls (ball.png, shootout_ball), the players (legs_pg00, shootout player, keeper),
# the pitch lines, goal posts, markers, the scoreboard with its team colours, the goal banner and the bonus meter.
# To change one sprite, edit its line and run the script, or run its Spr.java line alone.
set -e
out=$(mktemp -d)
javac -d "$out" src/build/Spr.java
spr() { name=$1; shift; java -cp "$out" Spr "src/main/data/$name" "$@"; }
rep() { for i in $(seq "$1"); do printf '%s ' "$2"; done; }

# stage 0: HUD panel, touch controls, players (31 built colours), their legs and shadows
spr panel_underlay.spr 1 16x40 16x40 16x40
spr panel_buttons.spr 1 64x64 50x28 50x28 50x28 64x64 50x28 50x28 50x28 64x64 50x28 50x28 50x28
spr directions.spr 1 80x40 40x80 40x80 80x40 80x40 40x80 40x80 80x40
spr touchcontrols.spr 1 $(rep 9 60x60)
for kind in keeper outfield default; do
    for n in 0 1 2 3 4; do spr ${kind}_pg0$n.spr 31 34x40; done
done
spr legs_pg00.spr 31:1 34x40
spr legskin.spr 31 34x40
spr legs_pg01.spr 31 34x40
# 64 player shadows (heading * 8 + step), then 4 ball shadows (ball height)
spr shadows.spr 1 $(rep 64 36x44) $(rep 4 8x8)
spr flood_shad.spr 1 $(rep 64 36x44) $(rep 4 8x8)
spr flood_shad_jump.png 1 8x8

# stage 1: crowd tiles (PLTE 17: 16 team shades + 1), grass, shootout
spr pitch_crowd.png 17 96x256
spr grass.png 2:1 64x64
spr stand_shadow.png 1 16x16
spr floodlight_glow.png 1 16x16
spr shootout_ball.spr 2:1 $(rep 12 6x6)
spr shootout_goal.spr 2 227x80 227x80 227x80
spr ad_boards.spr 2 $(rep 5 96x12)
spr shootout_lines.spr 2:1 16x2 16x2 16x2 4x4
spr shootout_gk_shadow.spr 2 $(rep 33 40x16)
spr shootout_player_shadow.spr 2 $(rep 6 24x16)
spr shootout_player_shadow.png 2 1x1
spr shadow.png 1 32x55
spr shootout_crowd.png 17 16x16
spr shootout_player.spr 31:1 $(rep 6 24x48)
spr shootout_goalkeeper.spr 31:1 $(rep 33 40x48)

# stage 2: nets, scoreboard digits, ball, replay
spr net_shad_multibox_new.spr 1 64x32 64x32
spr net_shad_night.spr 1 64x32 64x32
# goal posts (the 4 pieces at /ad21.bin, as high as the crossbar projects), black: the PNG's own colour
spr net_multibox_new_wobble.spr 2:1 3x52 3x52 3x52 3x52
spr net_wobble.spr 1 $(rep 16 8x12)
spr ball.png 2:1 10x80
spr bouncespot.png 1 5x3
spr ball_goalkeeper.spr 1 8x8
spr ball_common.spr 1 8x8
spr ball_outfield.spr 1 8x8
spr replay_icons.spr 1 16x16 16x16
spr replay_buttons.spr 1 16x16

# stage 3: skid marks, manager (9 team colours), referee, cards, set pieces, pass markers
spr skidmarks.spr 2 16x16 16x16 16x16
spr manager.spr 9 $(rep 12 32x48)
spr referee.spr 2 34x40 34x40 34x40 34x40
spr ref_card.spr 2 8x10 8x10 8x10 8x10
spr setpiece.spr 2 6x6 6x6
spr passmarkers.spr 1 6x6 6x6 6x6 6x6

# stage 4: corner flags, booms, training cones and fence, glow
spr corner_flag.spr 1 12x24 12x24 12x24 12x24
spr corner_shad.spr 1 16x8 16x8 16x8 16x8
spr cornerflag_shad_night.png 1 16x8
spr boom.spr 2 $(rep 5 22x36)
spr cones.spr 1 8x10 8x10 8x10 8x10
spr train_fence.spr 1 64x32 64x32
spr bap_glow_no_alpha.spr 2 32x32 32x32 32x32 32x32

# stage 5: stadium pieces (day/night palettes), crowd, steps and corner (9 team colours)
spr adboards.spr 2 $(rep 10 26x31)
spr bot_ads.spr 1 64x16 64x16 64x16
spr track_grass.spr 2 16x27 16x27
spr track_grass_no_wall.spr 2 16x27 16x27
spr bot_track.spr 2 64x16
spr bot_track2.spr 2 64x16
spr top_wall.spr 2 26x45 26x45
spr wall.spr 2 26x45 26x45
spr crowd.spr 9 26x45 26x45
spr steps.spr 2 26x45 26x45
spr steps3.spr 9 26x45 26x45
spr fence.spr 2 26x18 26x18
spr bench.spr 2 24x16 24x16 24x16
spr curve_track.spr 2 32x32 32x32
spr stad_corner.spr 9 64x48 64x48

# stage 6: keeper gloves
spr glove.spr 1 16x16 16x16
spr gloves.png 1 16x16

# scenery the stages' helpers load: flashes, crowd flags, banners, spectators, pitch lines
spr flash.spr 1 8x8 8x8 8x8
spr crowdflag.spr 9 $(rep 8 16x16)
spr banners.spr 9 64x16 64x16 64x16
spr ban_side_new.spr 9 $(rep 6 16x64)
spr people.spr 2 16x24
spr subs_generic.spr 2 16x24
spr subs_colour.spr 9 16x24
spr opp_manager.spr 9 16x24
# pitch lines: flat dots (colour 1, white in c_spotpal) that the /ad19.bin rows step along, one size per step
spr line_goal.spr 2:1 2x2
spr line_6yd.spr 2:1 2x2
spr line_18yd.spr 2:1 2x3
spr line_horiz.spr 2:1 8x2
spr line_vert.spr 2:1 2x8
spr corner_top.spr 2:1 2x4
spr corner_bot.spr 2:1 3x2
spr p_arc.spr 2:1 5x4
spr c_circle_top.spr 2:1 4x2
spr c_circle_bot.spr 2:1 2x8
spr c_spot.spr 2:1 4x3
spr p_spot.spr 2:1 4x3
for line in i_goal_horiz i_6yd_horiz_top i_6yd_horiz_bot i_18yd_horiz_top i_18yd_horiz_bot i_vert_horiz; do
    spr $line.spr 2:1 8x2
done
spr trophy.spr 1 16x24 16x24 16x24
spr winners_ad.png 1 16x16
spr podium.png 1 16x16
spr bap_glow_star.spr 1 $(rep 12 16x16)

# HUD
spr swing_meter.spr 1 54x13 2x9
# markers: a bar over the player's head, where drawMarkers puts them (x - 10, y - 43)
spr markers.spr 2:1 $(rep 6 20x6)
spr marker_offside.spr 2:1 20x6
spr turn.spr 1 48x37 48x37
spr lives.spr 1 100x14 10x8 10x8
spr hud_arrows.spr 9:1 8x16 8x16 8x16 8x16
spr scoreboard.spr 2:1 128x20
# Be a Pro's bonus meter (drawBar clips the fill to the meter's level, 13 high at most)
spr bonus_meter.spr 2:1 26x17
spr bonus_fill.spr 2:1:f0c020 5x13
spr badges.spr 1 8x8 8x8
spr stamina.spr 1 5x20
spr timer.spr 1 60x20
spr timer_label.spr 1 40x16
spr goal_banner.spr 2:1 240x40
spr formation.spr 10 10x10 10x10
spr formation_lines.spr 1 16x16
for n in 0 1 2 3; do spr box_icon$n.png 1 16x16; done

rm -r "$out"
