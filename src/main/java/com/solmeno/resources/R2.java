/*
 * Holds named int identifiers in two nested groups that other code reads by field name. Every
 * field is public static but not final. The values are therefore read at run time rather than
 * compiled into callers, any code can reassign them, and none can serve as a switch case label.
 * StringIds values cover 2130903040 through 2130903135, each used once, but their declaration
 * order differs from their value order. DrawableIds values run from 2130837504 through 2130837664,
 * each one more than the field before it.
 */
package com.solmeno.resources;

/**
 * Has no instance state; its nested classes are reached statically, as in R2.StringIds.app_name.
 */
public final class R2 {

	/**
	 * Fields are grouped by name prefix, not by number: modes, lights, curtains, transfers, device
	 * categories and device types each take a mostly contiguous block, with outliers noted below.
	 */
	public final static class StringIds {

		/**
		 * app_name holds the lowest value here; the twenty mode_ fields that follow take
		 * 2130903041 through 2130903060.
		 */
		public static int app_name = 2130903040;
		public static int mode_dinning = 2130903041;
		public static int mode_home = 2130903042;
		public static int mode_leaving = 2130903043;
		public static int mode_reading = 2130903044;
		public static int mode_wakeup = 2130903045;
		public static int mode_getoffwork = 2130903046;
		public static int mode_party = 2130903047;
		public static int mode_music = 2130903048;
		public static int mode_chess = 2130903049;
		/**
		 * mode_thinking and mode_visitor are declared in the opposite order to their values,
		 * 2130903051 and 2130903050, so code must not assume the n-th mode field holds 2130903040
		 * plus n.
		 */
		public static int mode_thinking = 2130903051;
		public static int mode_visitor = 2130903050;
		public static int mode_chat = 2130903052;
		public static int mode_leisure = 2130903053;
		public static int mode_projection = 2130903054;
		public static int mode_meeting = 2130903055;
		public static int mode_write = 2130903056;
		public static int mode_tv = 2130903057;
		public static int mode_bath = 2130903058;
		public static int mode_sleeping = 2130903059;
		public static int mode_working = 2130903060;

		// 灯
		public static int light_common = 2130903075;
		/**
		 * light_fluore and light_adjust are also swapped against value order; the three light
		 * fields together cover 2130903075 through 2130903077.
		 */
		public static int light_fluore = 2130903077;
		public static int light_adjust = 2130903076;
		// 窗帘
		public static int curtain_kh_normal = 2130903079;
		/**
		 * The fifteen curtain_ fields cover 2130903078 through 2130903092 without gaps but out of
		 * order: this one is the lowest, and curtain_kh_e, declared fourth, is 2130903085.
		 */
		public static int curtain_juan_normal = 2130903078;
		public static int curtain_juan_e = 2130903080;
		public static int curtain_kh_e = 2130903085;
		public static int curtain_juan_ee_auto = 2130903081;
		public static int curtain_juan_e_shate = 2130903082;
		public static int curtain_juan_ee_manual = 2130903083;
		public static int curtain_juan_me_auto = 2130903084;
		public static int curtain_venetian_s = 2130903086;
		public static int curtain_venetian_e = 2130903087;
		public static int curtain_venetian_ee_auto = 2130903089;
		public static int curtain_venetian_me_auto = 2130903088;
		public static int curtain_window_s = 2130903090;
		public static int curtain_window_e = 2130903091;
		public static int curtain_vertical = 2130903092;
		// 中转
		public static int curtain_transfer = 2130903093;
		/**
		 * Together with curtain_transfer, the transfer fields take 2130903093 through 2130903098,
		 * directly after the curtain block.
		 */
		public static int curtain_transfer_433 = 2130903094;
		public static int curtain_transfer_868 = 2130903095;
		public static int curtain_transfer_simplex = 2130903096;
		public static int curtain_transfer_duplex = 2130903097;
		public static int curtain_transfer_aircon = 2130903098;

		// 设备类型
		public static int dev_big_type_light = 2130903061;
		/**
		 * With dev_big_type_light above at 2130903061, this block runs without gaps to
		 * dev_big_type_relay at 2130903074.
		 */
		public static int dev_big_type_curtain = 2130903062;
		public static int dev_big_type_media = 2130903063;
		public static int dev_big_type_aircon = 2130903064;
		public static int dev_big_type_emitter = 2130903065;
		public static int dev_big_type_socket = 2130903066;
		public static int dev_big_type_sensor = 2130903067;
		public static int dev_big_type_normal = 2130903068;
		public static int dev_big_type_electric = 2130903069;
		public static int dev_big_type_camera = 2130903070;
		public static int dev_big_type_scene_control = 2130903071;
		public static int dev_big_type_transfer = 2130903072;
		public static int dev_big_type_netway = 2130903073;
		public static int dev_big_type_relay = 2130903074;
		/**
		 * Lies outside that run; 2130903075 is light_common, and this field takes 2130903132,
		 * between devicetype_sensor_gas and devicetype_drycontact.
		 */
		public static int dev_big_type_netway_qingli = 2130903132;
		
		// devices
		public static int devicetype_aircon = 2130903115;
		/**
		 * devicetype_aircon above is 2130903115, yet the entries from devicetype_tv down hold
		 * lower values; the fields from devicetype_aircon to devicetype_floor_heating cover
		 * 2130903099 through 2130903131 in all.
		 */
		public static int devicetype_aircon_b = 2130903116;
		public static int device_color_light = 2130903117;
		public static int devicetype_sensor_smoke = 2130903118;
		public static int devicetype_sensor_human = 2130903119;
		public static int devicetype_sensor_door = 2130903120;
		public static int devicetype_sensor_shake = 2130903121;
		public static int devicetype_sensor_move = 2130903122;
		public static int devicetype_sensor_weather = 2130903123;
		public static int devicetype_sensor_weather_wind = 2130903124;
		public static int devicetype_sensor_weather_light = 2130903125;
		public static int devicetype_sensor_weather_rain = 2130903126;
		public static int devicetype_sensor_temper = 2130903127;
		public static int devicetype_sensor_huminity = 2130903128;
		public static int devicetype_sensor_air = 2130903129;
		public static int devicetype_sensor_picture = 2130903130;
		public static int devicetype_sensor_gas = 2130903131;
		/**
		 * devicetype_tv has the lowest value of the device fields; devicetype_projector and
		 * devicetype_video_meeting below are swapped against value order.
		 */
		public static int devicetype_tv = 2130903099;
		public static int devicetype_dvd = 2130903100;
		public static int devicetype_outlet = 2130903101;
		public static int devicetype_sound = 2130903102;
		public static int devicetype_video_meeting = 2130903104;
		public static int devicetype_projector = 2130903103;
		public static int devicetype_iptv = 2130903105;
		public static int devicetype_tvbox = 2130903106;
		public static int devicetype_emitter_curtain = 2130903107;
		public static int devicetype_emitter_light = 2130903108;
		public static int devicetype_emitter_scene = 2130903109;
		public static int devicetype_emitter_normal = 2130903110;
		public static int devicetype_emitter_allcurtain = 2130903111;
		public static int devicetype_emitter_alllight = 2130903112;
		public static int devicetype_heating = 2130903113;
		public static int devicetype_floor_heating = 2130903114;
		/**
		 * Resumes after dev_big_type_netway_qingli, at 2130903133, with devicetype_heatingswitch
		 * at 2130903134.
		 */
		public static int devicetype_drycontact = 2130903133;
		public static int devicetype_heatingswitch = 2130903134;

		/**
		 * Highest value in StringIds.
		 */
		public static int drycontact_output_model = 2130903135;
	}

	/**
	 * Here values follow declaration order exactly, so inserting a field mid-list keeps that only
	 * if every later value is shifted by one.
	 */
	public final static class DrawableIds {

		/**
		 * The twenty-eight big_room_icon_ fields run from 2130837504 to 2130837531.
		 */
		public static int big_room_icon_activityroom = 2130837504;
		public static int big_room_icon_babyroom = 2130837505;
		public static int big_room_icon_balcony = 2130837506;
		public static int big_room_icon_bar = 2130837507;
		public static int big_room_icon_bathroom = 2130837508;
		public static int big_room_icon_bedroom = 2130837509;
		public static int big_room_icon_cloakroom = 2130837510;
		public static int big_room_icon_corridor = 2130837511;
		public static int big_room_icon_elevator = 2130837512;
		public static int big_room_icon_entrance = 2130837513;
		public static int big_room_icon_foyer = 2130837514;
		public static int big_room_icon_garage = 2130837515;
		public static int big_room_icon_garden = 2130837516;
		public static int big_room_icon_gym = 2130837517;
		public static int big_room_icon_kitchen = 2130837518;
		public static int big_room_icon_laundry = 2130837519;
		public static int big_room_icon_mediaroom = 2130837520;
		public static int big_room_icon_meetingroom = 2130837521;
		public static int big_room_icon_nannyroom = 2130837522;
		public static int big_room_icon_office = 2130837523;
		public static int big_room_icon_parlor = 2130837524;
		public static int big_room_icon_restarea = 2130837525;
		public static int big_room_icon_roomx = 2130837526;
		public static int big_room_icon_sofaarea = 2130837527;
		public static int big_room_icon_stairs = 2130837528;
		public static int big_room_icon_storage = 2130837529;
		public static int big_room_icon_study = 2130837530;
		public static int big_room_icon_winecellar = 2130837531;
		/**
		 * The twenty big_scene_icon_ fields take 2130837532 through 2130837551.
		 */
		public static int big_scene_icon_chat = 2130837532;
		public static int big_scene_icon_chess = 2130837533;
		public static int big_scene_icon_dining = 2130837534;
		public static int big_scene_icon_getoffwork = 2130837535;
		public static int big_scene_icon_home = 2130837536;
		public static int big_scene_icon_leave = 2130837537;
		public static int big_scene_icon_leisure = 2130837538;
		public static int big_scene_icon_meeting = 2130837539;
		public static int big_scene_icon_music = 2130837540;
		public static int big_scene_icon_office = 2130837541;
		public static int big_scene_icon_party = 2130837542;
		public static int big_scene_icon_projection = 2130837543;
		public static int big_scene_icon_read = 2130837544;
		public static int big_scene_icon_sleep = 2130837545;
		public static int big_scene_icon_thinking = 2130837546;
		public static int big_scene_icon_tv = 2130837547;
		public static int big_scene_icon_visitor = 2130837548;
		public static int big_scene_icon_wake = 2130837549;
		public static int big_scene_icon_wash = 2130837550;
		public static int big_scene_icon_write = 2130837551;
		/**
		 * The nineteen device_ fields take 2130837552 through 2130837570.
		 */
		public static int device_aircondition = 2130837552;
		public static int device_av = 2130837553;
		public static int device_curtain_juan = 2130837554;
		public static int device_curtain_kaihe = 2130837555;
		public static int device_curtain_rousha = 2130837556;
		public static int device_curtain_shutter = 2130837557;
		public static int device_curtain_vertical = 2130837558;
		public static int device_curtain_xh_juan = 2130837559;
		public static int device_curtain_xh_kaihe = 2130837560;
		public static int device_curtain_xh_shutter = 2130837561;
		public static int device_drycontact = 2130837562;
		public static int device_dvd = 2130837563;
		public static int device_light_common = 2130837564;
		public static int device_light_lamp = 2130837565;
		public static int device_none = 2130837566;
		public static int device_relay = 2130837567;
		public static int device_sounds_music = 2130837568;
		public static int device_transfer92 = 2130837569;
		public static int device_tv = 2130837570;
		/**
		 * The nine solmeno_ fields take 2130837571 through 2130837579.
		 */
		public static int solmeno_color_light = 2130837571;
		public static int solmeno_emitter = 2130837572;
		public static int solmeno_emitter_blindmounted = 2130837573;
		public static int solmeno_lamp_light = 2130837574;
		public static int solmeno_projector = 2130837575;
		public static int solmeno_scene_emitter = 2130837576;
		public static int solmeno_the_window = 2130837577;
		public static int solmeno_the_window_xc = 2130837578;
		public static int solmeno_video = 2130837579;
		/**
		 * Three groups of four, curtain, light and scene, each numbered 1 to 4, take 2130837580
		 * through 2130837591 in that order.
		 */
		public static int emitter_curtain_1 = 2130837580;
		public static int emitter_curtain_2 = 2130837581;
		public static int emitter_curtain_3 = 2130837582;
		public static int emitter_curtain_4 = 2130837583;
		public static int emitter_light_1 = 2130837584;
		public static int emitter_light_2 = 2130837585;
		public static int emitter_light_3 = 2130837586;
		public static int emitter_light_4 = 2130837587;
		public static int emitter_scene_1 = 2130837588;
		public static int emitter_scene_2 = 2130837589;
		public static int emitter_scene_3 = 2130837590;
		public static int emitter_scene_4 = 2130837591;
		/**
		 * The single fields from here to ic_launcher take 2130837592 through 2130837595.
		 */
		public static int hearting = 2130837592;
		public static int heating_switch = 2130837593;
		public static int home92 = 2130837594;
		public static int ic_launcher = 2130837595;
		/**
		 * The five mode_big_ fields take 2130837596 through 2130837600 and cover only five of the
		 * twenty modes named in StringIds.
		 */
		public static int mode_big_home = 2130837596;
		public static int mode_big_leaving = 2130837597;
		public static int mode_big_reading = 2130837598;
		public static int mode_big_sleeping = 2130837599;
		public static int mode_big_working = 2130837600;
		/**
		 * StringIds has a field with the same name but a different value, so references must name
		 * the nested class.
		 */
		public static int mode_tv = 2130837601;
		public static int netway = 2130837602;
		public static int outlit_icon = 2130837603;
		/**
		 * room_icon_ repeats the big_room_icon_ suffixes in the same order, each value exactly 100
		 * higher: 2130837504 + 100 = 2130837604 here.
		 */
		public static int room_icon_activityroom = 2130837604;
		public static int room_icon_babyroom = 2130837605;
		public static int room_icon_balcony = 2130837606;
		public static int room_icon_bar = 2130837607;
		public static int room_icon_bathroom = 2130837608;
		public static int room_icon_bedroom = 2130837609;
		public static int room_icon_cloakroom = 2130837610;
		public static int room_icon_corridor = 2130837611;
		public static int room_icon_elevator = 2130837612;
		public static int room_icon_entrance = 2130837613;
		public static int room_icon_foyer = 2130837614;
		public static int room_icon_garage = 2130837615;
		public static int room_icon_garden = 2130837616;
		public static int room_icon_gym = 2130837617;
		public static int room_icon_kitchen = 2130837618;
		public static int room_icon_laundry = 2130837619;
		public static int room_icon_mediaroom = 2130837620;
		public static int room_icon_meetingroom = 2130837621;
		public static int room_icon_nannyroom = 2130837622;
		public static int room_icon_office = 2130837623;
		public static int room_icon_parlor = 2130837624;
		public static int room_icon_restarea = 2130837625;
		public static int room_icon_roomx = 2130837626;
		public static int room_icon_sofaarea = 2130837627;
		public static int room_icon_stairs = 2130837628;
		public static int room_icon_storage = 2130837629;
		public static int room_icon_study = 2130837630;
		public static int room_icon_winecellar = 2130837631;
		/**
		 * These two sit between the icon sets at 2130837632 and 2130837633 and have no big_
		 * counterpart.
		 */
		public static int room_keting = 2130837632;
		public static int room_study = 2130837633;
		/**
		 * Each scene_icon_ field is its big_scene_icon_ twin plus 102, for example 2130837532 +
		 * 102 = 2130837634.
		 */
		public static int scene_icon_chat = 2130837634;
		public static int scene_icon_chess = 2130837635;
		public static int scene_icon_dining = 2130837636;
		public static int scene_icon_getoffwork = 2130837637;
		public static int scene_icon_home = 2130837638;
		public static int scene_icon_leave = 2130837639;
		public static int scene_icon_leisure = 2130837640;
		public static int scene_icon_meeting = 2130837641;
		public static int scene_icon_music = 2130837642;
		public static int scene_icon_office = 2130837643;
		public static int scene_icon_party = 2130837644;
		public static int scene_icon_projection = 2130837645;
		public static int scene_icon_read = 2130837646;
		public static int scene_icon_sleep = 2130837647;
		public static int scene_icon_thinking = 2130837648;
		public static int scene_icon_tv = 2130837649;
		public static int scene_icon_visitor = 2130837650;
		public static int scene_icon_wake = 2130837651;
		public static int scene_icon_wash = 2130837652;
		public static int scene_icon_write = 2130837653;
		/**
		 * The eleven sensor_ fields close the class, ending at its highest value, 2130837664.
		 */
		public static int sensor_air = 2130837654;
		public static int sensor_door = 2130837655;
		public static int sensor_human = 2130837656;
		public static int sensor_huminity = 2130837657;
		public static int sensor_light = 2130837658;
		public static int sensor_move = 2130837659;
		public static int sensor_rain = 2130837660;
		public static int sensor_shake = 2130837661;
		public static int sensor_smork = 2130837662;
		public static int sensor_temper = 2130837663;
		public static int sensor_wind = 2130837664;
	}
}
