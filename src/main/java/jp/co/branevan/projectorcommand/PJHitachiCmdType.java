/*
 * Holds the integer codes that a projector command layer uses to name settings, status reads and
 * one-shot actions. They are all public static final int fields on one class, which has no methods
 * and no instance state. A caller reads a field to choose which item a command addresses. Every
 * value lies between 0x1005 and 0x7075, so each fits in two bytes. Because these are compile-time
 * constants, Java copies their values into each class that uses them, so a changed value takes
 * effect only after those classes are recompiled. A few fields share a value with another field.
 */
package jp.co.branevan.projectorcommand;

/**
 * Every field is static and no constructor is declared, so Java supplies a public no-argument one;
 * an instance carries nothing, and the fields are read through the class name.
 */
public class PJHitachiCmdType {
	/**
	 * The wired address, mask and gateway codes run consecutively from 0x2901 to 0x290c, so the
	 * code for suffix n of a group is a fixed base plus n: address 4th is 0x2900 + 4 = 0x2904 and
	 * gateway 4th is 0x2908 + 4 = 0x290c.
	 */
	public static final int PJHitachiCmd_WiredIPAddress1st 		= 0x2901;
	public static final int PJHitachiCmd_WiredIPAddress2nd 		= 0x2902;
	public static final int PJHitachiCmd_WiredIPAddress3rd 		= 0x2903;
	public static final int PJHitachiCmd_WiredIPAddress4th 		= 0x2904;
	public static final int PJHitachiCmd_WiredSubnetMask1st 	= 0x2905;
	public static final int PJHitachiCmd_WiredSubnetMask2nd 	= 0x2906;
	public static final int PJHitachiCmd_WiredSubnetMask3rd 	= 0x2907;
	public static final int PJHitachiCmd_WiredSubnetMask4th 	= 0x2908;
	public static final int PJHitachiCmd_WiredDefaultGateway1st = 0x2909;
	public static final int PJHitachiCmd_WiredDefaultGateway2nd = 0x290a;
	public static final int PJHitachiCmd_WiredDefaultGateway3rd = 0x290b;
	public static final int PJHitachiCmd_WiredDefaultGateway4th = 0x290c;

	/**
	 * The six numbered codes run consecutively from 0x2940 to 0x2945. The update code sits apart
	 * at 0x2821, so a loop that adds an offset to 0x2940 must stop at 0x2945 and will never reach
	 * it.
	 */
	public static final int PJHitachiCmd_MacAddress1st 			= 0x2940;
	public static final int PJHitachiCmd_MacAddress2nd 			= 0x2941;
	public static final int PJHitachiCmd_MacAddress3rd 			= 0x2942;
	public static final int PJHitachiCmd_MacAddress4th 			= 0x2943;
	public static final int PJHitachiCmd_MacAddress5th 			= 0x2944;
	public static final int PJHitachiCmd_MacAddress6th 			= 0x2945;
	public static final int PJHitachiCmd_MacAddressUpdate 		= 0x2821;

 	/**
 	 * This group mirrors the wired group with 0x80 added to each code: wired subnet mask 2nd is
 	 * 0x2906 and wireless subnet mask 2nd is 0x2906 + 0x80 = 0x2986. All twelve pairs keep this
 	 * offset, and any code that derives one group from the other depends on that.
 	 */
 	public static final int PJHitachiCmd_WirelessIPAddress1st 		= 0x2981;
	public static final int PJHitachiCmd_WirelessIPAddress2nd 		= 0x2982;
	public static final int PJHitachiCmd_WirelessIPAddress3rd 		= 0x2983;
	public static final int PJHitachiCmd_WirelessIPAddress4th 		= 0x2984;
	public static final int PJHitachiCmd_WirelessSubnetMask1st 		= 0x2985;
	public static final int PJHitachiCmd_WirelessSubnetMask2nd 		= 0x2986;
	public static final int PJHitachiCmd_WirelessSubnetMask3rd 		= 0x2987;
	public static final int PJHitachiCmd_WirelessSubnetMask4th 		= 0x2988;
	public static final int PJHitachiCmd_WirelessDefaultGateway1st 	= 0x2989;
	public static final int PJHitachiCmd_WirelessDefaultGateway2nd 	= 0x298a;
	public static final int PJHitachiCmd_WirelessDefaultGateway3rd 	= 0x298b;
	public static final int PJHitachiCmd_WirelessDefaultGateway4th 	= 0x298c;

    public static final int PJHitachiCmd_Power 						= 0x6000;
    public static final int PJHitachiCmd_StandbyMode 				= 0x6001;
    /**
     * The 0x2000 run is spread through the file out of numeric order: 0x2009 and 0x2008 are
     * declared before 0x2003 and 0x2004, and 0x2007 appears much later. Java accepts two fields
     * with the same number, so a new code must be checked against the whole file.
     */
    public static final int PJHitachiCmd_InputSource 				= 0x2000;
    public static final int PJHitachiCmd_Volume 					= 0x2001;
    public static final int PJHitachiCmd_Mute 						= 0x2002;
    public static final int PJHitachiCmd_PicturePositionV 			= 0x2009;
    public static final int PJHitachiCmd_Aspect 					= 0x2008;
    public static final int PJHitachiCmd_Brightness 				= 0x2003;
    public static final int PJHitachiCmd_Contrast 					= 0x2004;

    /**
     * The R, G and B balance codes are not consecutive (0x2005, 0x2012, 0x2006), and their resets
     * are declared B, G, R as 0x7006, 0x7029, 0x7005. R and B each differ from their reset by
     * 0x5000, but G does not, so match each channel to its reset by name.
     */
    public static final int PJHitachiCmd_ColorBalR 					= 0x2005;
    public static final int PJHitachiCmd_ColorBalG 					= 0x2012;
    public static final int PJHitachiCmd_ColorBalB 					= 0x2006;
    public static final int PJHitachiCmd_ColorBalResetB 			= 0x7006;
    public static final int PJHitachiCmd_ColorBalResetG 			= 0x7029;
    public static final int PJHitachiCmd_ColorBalResetR 			= 0x7005;

    public static final int PJHitachiCmd_AutoAdjust 				= 0x200a;
    public static final int PJHitachiCmd_AutoAdjustEnable			= 0x2019;
    public static final int PJHitachiCmd_AutoSearch 				= 0x2016;
    public static final int PJHitachiCmd_OutputResolution 			= 0x2114;
    public static final int PJHitachiCmd_VideoFormat 				= 0x2200;
    /**
     * The user gamma R, G and B codes are 0x30b1 to 0x30b3, just above the colour temperature code
     * 0x30b0.
     */
    public static final int PJHitachiCmd_Gamma 						= 0x30a1;
    public static final int PJHitachiCmd_GammaUserR 				= 0x30b1;
    public static final int PJHitachiCmd_GammaUserG 				= 0x30b2;
    public static final int PJHitachiCmd_GammaUserB 				= 0x30b3;
    public static final int PJHitachiCmd_ColorTemp 					= 0x30b0;
    /**
     * The offset codes are 0x30b5 to 0x30b7 and their resets are 0x704a to 0x704c. The gain resets
     * below are 0x7046 to 0x7048. Within each run, channel R, G or B is base + 0, 1 or 2.
     */
    public static final int PJHitachiCmd_ColorTempOffsetR 			= 0x30b5;
    public static final int PJHitachiCmd_ColorTempOffsetG 			= 0x30b6;
    public static final int PJHitachiCmd_ColorTempOffsetB 			= 0x30b7;
    public static final int PJHitachiCmd_ColorTempOffsetResetR 		= 0x704a;
    public static final int PJHitachiCmd_ColorTempOffsetResetG 		= 0x704b;
    public static final int PJHitachiCmd_ColorTempOffsetResetB 		= 0x704c;
    /**
     * These three carry the same values as GammaUserR, G and B. A received 0x30b2 therefore equals
     * both GammaUserG and ColorTempGainG, so an equality test cannot tell them apart, and Java
     * rejects a switch that lists both names as case labels.
     */
    public static final int PJHitachiCmd_ColorTempGainR 			= 0x30b1;
    public static final int PJHitachiCmd_ColorTempGainG 			= 0x30b2;
    public static final int PJHitachiCmd_ColorTempGainB 			= 0x30b3;
    public static final int PJHitachiCmd_ColorTempGainResetR 		= 0x7046;
    public static final int PJHitachiCmd_ColorTempGainResetG 		= 0x7047;
    public static final int PJHitachiCmd_ColorTempGainResetB 		= 0x7048;
    public static final int PJHitachiCmd_LampStatus 				= 0x330e;
    public static final int PJHitachiCmd_LampCycleTime 				= 0x330d;
    public static final int PJHitachiCmd_AlternateMode 				= 0x330c;
    /**
     * Java reads upper- and lower-case hex digits as the same number, so 0x20A2 here would collide
     * with a field written 0x20a2; MicLevel below is 0x20a1, one lower.
     */
    public static final int PJHitachiCmd_MicVolume 					= 0x20A2;
    public static final int PJHitachiCmd_LANSoundEnable 			= 0x20A3;
    public static final int PJHitachiCmd_USBTypeASoundEnable 		= 0x20A4;
    public static final int PJHitachiCmd_USBTypeBSoundEnable 		= 0x20A5;
    public static final int PJHitachiCmd_Progressive 				= 0x2207;
    public static final int PJHitachiCmd_VideoNR 					= 0x2206;
    public static final int PJHitachiCmd_Black 						= 0x2208;
    public static final int PJHitachiCmd_Sharpness 					= 0x2201;
    public static final int PJHitachiCmd_Color 						= 0x2202;
    public static final int PJHitachiCmd_Tint 						= 0x2203;
    public static final int PJHitachiCmd_CustomGamma 				= 0x30a0;

    public static final int PJHitachiCmd_AutoKeystoneExecute 		= 0x200d;
    public static final int PJHitachiCmd_SAspect 					= 0x220b;
    public static final int PJHitachiCmd_AutoKeystoneV 				= 0x200f;
    public static final int PJHitachiCmd_YCS3D 						= 0x220a;

    public static final int PJHitachiCmd_OverScan 					= 0x2209;
    public static final int PJHitachiCmd_HDTV						= 0x2205;
    /**
     * These status-style codes sit in the 0x1140 range: signal detection is 0x1140, video format
     * detection is 0x1141 and component format detection is 0x1142, with LAN and USB B information
     * at 0x1144 and 0x1145.
     */
    public static final int PJHitachiCmd_VideoFormatDetection 		= 0x1141;
    public static final int PJHitachiCmd_SignalDetection 			= 0x1140;

    public static final int PJHitachiCmd_ComponentFormatDetection 	= 0x1142;
    public static final int PJHitachiCmd_LANInfo 					= 0x1144;
    public static final int PJHitachiCmd_USBBInfo 					= 0x1145;
    public static final int PJHitachiCmd_OneTouch 					= 0x200e;
    public static final int PJHitachiCmd_PictureMode		 		= 0x30BA;

    /**
     * Vertical and horizontal keystone are 0x2007 and 0x200b, and their resets are 0x700c and
     * 0x7020. Vertical and horizontal picture position are 0x2009 and 0x201e. Neither pair is at a
     * fixed distance apart.
     */
    public static final int PJHitachiCmd_KeystoneV 					= 0x2007;
    public static final int PJHitachiCmd_PicturePositionH 			= 0x201e;
    public static final int PJHitachiCmd_KeystoneH 					= 0x200b;
    /**
     * The Low and High halves of lamp time are 0x1090 and 0x109e, which are not adjacent. This is
     * unlike use time (0x1050, 0x1051), so neither half can be derived from the other by adding
     * one.
     */
    public static final int PJHitachiCmd_LampTimeLow 				= 0x1090;
    public static final int PJHitachiCmd_FilterMessage 				= 0x4C41;
    public static final int PJHitachiCmd_FanSpeed 					= 0x4C00;
    public static final int PJHitachiCmd_LampTimeReset 				= 0x7030;
    public static final int PJHitachiCmd_LampTimeHigh 				= 0x109e;
    public static final int PJHitachiCmd_ScreenType 				= 0x2013;
    public static final int PJHitachiCmd_MyMemoryLoad 				= 0x2014;
    public static final int PJHitachiCmd_MyMemorySave 				= 0x2015;

    /**
     * Here Low is 0x1050 and High is 0x1051, one apart with Low the lower value even though High
     * is declared first. The decide code, 0x1053, comes two above High.
     */
    public static final int PJHitachiCmd_UseTimeHigh 				= 0x1051;
    public static final int PJHitachiCmd_UseTimeLow 				= 0x1050;
    public static final int PJHitachiCmd_UseTimeDecide 				= 0x1053;
    public static final int PJHitachiCmd_SerialNumberIndex 			= 0x1018;
    public static final int PJHitachiCmd_SerialNumberCharacter 		= 0x1019;
    public static final int PJHitachiCmd_GetModel 					= 0x1005;
    public static final int PJHitachiCmd_GetResolution 				= 0x1006;
    public static final int PJHitachiCmd_VertFrequency 				= 0x1106;
    public static final int PJHitachiCmd_Interlace 					= 0x1113;
    public static final int PJHitachiCmd_InteractiveCalibrate 		= 0x2150;
    /**
     * The reset codes fill the 0x7000 block but are not a fixed distance from the codes they are
     * named after. SharpnessReset is 0x7009 while Sharpness is 0x2201, and the Sharpness, Color
     * and Tint resets (0x7009 to 0x700b) follow the order of 0x2201 to 0x2203.
     */
    public static final int PJHitachiCmd_PositionResetV 			= 0x7002;
    public static final int PJHitachiCmd_PositionResetH 			= 0x7003;
    public static final int PJHitachiCmd_SharpnessReset 			= 0x7009;

    public static final int PJHitachiCmd_ColorReset 				= 0x700a;
    public static final int PJHitachiCmd_TintReset 					= 0x700b;
    public static final int PJHitachiCmd_OverScanReset 				= 0x7027;
    public static final int PJHitachiCmd_FilterTimeReset 			= 0x7040;
    public static final int PJHitachiCmd_KeystoneResetV 			= 0x700c;
    public static final int PJHitachiCmd_KeystoneResetH 			= 0x7020;
    /**
     * The lens codes run from Focus 0x2400 through LensLock 0x2410. They include zoom, shift,
     * centering, shutter, the shutter timer and the lens memory codes. SyncOnG, 0x3008, is
     * declared in the middle of this run but lies outside it.
     */
    public static final int PJHitachiCmd_LensShiftV 				= 0x2402;
    public static final int PJHitachiCmd_SyncOnG 					= 0x3008;
    public static final int PJHitachiCmd_LensShiftH 				= 0x2403;
    public static final int PJHitachiCmd_LensShiftCentering 		= 0x2404;
    public static final int PJHitachiCmd_ShutterTimer 				= 0x2406;
    public static final int PJHitachiCmd_LensMemoryIndex 			= 0x2407;
    public static final int PJHitachiCmd_LensMemoryLoad 			= 0x2408;
    public static final int PJHitachiCmd_LensMemorySave 			= 0x2409;
    public static final int PJHitachiCmd_LensMemoryClear 			= 0x240a;

    public static final int PJHitachiCmd_ElectricZoom 				= 0x300a;
    public static final int PJHitachiCmd_Shutter 					= 0x2405;
    public static final int PJHitachiCmd_Zoom 						= 0x2401;
    public static final int PJHitachiCmd_Focus 						= 0x2400;
    public static final int PJHitachiCmd_LensLock 					= 0x2410;
    public static final int PJHitachiCmd_LensMemoryLensShiftV 		= 0x240d;
    public static final int PJHitachiCmd_LensMemoryLensShiftH 		= 0x240e;
    public static final int PJHitachiCmd_LensMemoryLensType 		= 0x240f;
    public static final int PJHitachiCmd_LensType 					= 0x2570;

    /**
     * The sensor position codes are consecutive (0x2600 to 0x2602), while the ID, the two
     * frequency codes and USB type B sit further up at 0x2608, 0x2630 and 0x2631, and 0x2650.
     */
    public static final int PJHitachiCmd_RemoteFront 				= 0x2600;
    public static final int PJHitachiCmd_RemoteRear 				= 0x2601;
    public static final int PJHitachiCmd_RemoteTop 					= 0x2602;
    public static final int PJHitachiCmd_RemoteID 					= 0x2608;
    public static final int PJHitachiCmd_RemoteFreqNormal 			= 0x2630;
    public static final int PJHitachiCmd_RemoteFreqHigh 			= 0x2631;
    public static final int PJHitachiCmd_USBTypeB 					= 0x2650;

    public static final int PJHitachiCmd_MagnifyEnable 				= 0x3009;
    /**
     * Vertical position, horizontal position, horizontal size and horizontal phase are 0x2100 to
     * 0x2103. Their resets in the 0x7000 block are 0x7002, 0x7003 and 0x7004 for position V,
     * position H and size H.
     */
    public static final int PJHitachiCmd_PositionV 					= 0x2100;
    public static final int PJHitachiCmd_PositionH 					= 0x2101;
    public static final int PJHitachiCmd_SizeH 						= 0x2102;
    public static final int PJHitachiCmd_Freeze 					= 0x3002;
    public static final int PJHitachiCmd_Blank 						= 0x3000;
    public static final int PJHitachiCmd_DirectPowerOn 				= 0x3120;
    public static final int PJHitachiCmd_InputResolutionH 			= 0x1122;
    public static final int PJHitachiCmd_InputResolutionV 			= 0x1112;
    public static final int PJHitachiCmd_FactoryProtect 			= 0x6869;
    public static final int PJHitachiCmd_Menu 						= 0x1213;
    public static final int PJHitachiCmd_PowerUpInput 				= 0x2018;
    /**
     * The error status code and its details code are adjacent, 0x6020 and 0x6021, just above Power
     * (0x6000) and StandbyMode (0x6001).
     */
    public static final int PJHitachiCmd_ErrorStatus 				= 0x6020;
    public static final int PJHitachiCmd_ErrorStatus_Details 		= 0x6021;
    /**
     * In the filter time codes High is 0x109f and Low is 0x10a0, so here High is one below Low.
     * That is the reverse of the use time pair, so the low half cannot be assumed to be the lower
     * code.
     */
    public static final int PJHitachiCmd_LampCycleRemainingTime 	= 0x109b;
    public static final int PJHitachiCmd_FilterTimeHigh 			= 0x109f;
    public static final int PJHitachiCmd_FilterTimeLow 				= 0x10a0;
    /**
     * BlankOnOff is 0x3020, while Blank itself is 0x3000.
     */
    public static final int PJHitachiCmd_BlankOnOff 				= 0x3020;
    public static final int PJHitachiCmd_VideoFormatVideo 			= 0x2211;
    public static final int PJHitachiCmd_VideoFormatSVideo 			= 0x2212;
    public static final int PJHitachiCmd_VideoFormatVideo2 			= 0x221a;
    public static final int PJHitachiCmd_MenuColor 					= 0x3003;
    public static final int PJHitachiCmd_Language 					= 0x3005;
    public static final int PJHitachiCmd_StartUp 					= 0x3004;
    public static final int PJHitachiCmd_Mirror 					= 0x3001;
    public static final int PJHitachiCmd_MenuPositionResetH 		= 0x7043;
    public static final int PJHitachiCmd_MenuPositionResetV 		= 0x7044;
    /**
     * Vertical menu position is 0x3016 and horizontal is 0x3015, but their resets are ordered the
     * other way, with H at 0x7043 and V at 0x7044.
     */
    public static final int PJHitachiCmd_MenuPositionV 				= 0x3016;
    public static final int PJHitachiCmd_MenuPositionH 				= 0x3015;
    public static final int PJHitachiCmd_OSDBright 					= 0x3018;
    public static final int PJHitachiCmd_Message 					= 0x3017;
    public static final int PJHitachiCmd_MyScreenSize 				= 0x3012;
    public static final int PJHitachiCmd_MyScreenLock 				= 0x30c0;
    public static final int PJHitachiCmd_Template 					= 0x3022;
    public static final int PJHitachiCmd_TemplateOnOff 				= 0x3023;
    /**
     * Each per-input volume code is 0x2060 plus a slot: ComIn1 is slot 0, Video 1, SVideo 2, HDMI
     * 3, ComIn2 4, Component 5, USBTypeA 6, LAN b, USBTypeB c, HDMI2 d and AudioOutStandby f. The
     * source-skip, audio-source and monitor-out groups use the same slot for these suffixes. For
     * example, HDMI is 0x2063, 0x2223, 0x2033 and 0x20b3.
     */
    public static final int PJHitachiCmd_VolumeVideo 				= 0x2061;
    public static final int PJHitachiCmd_VolumeSVideo 				= 0x2062;
    public static final int PJHitachiCmd_VolumeHDMI 				= 0x2063;
    public static final int PJHitachiCmd_VolumeComIn2 				= 0x2064;
    public static final int PJHitachiCmd_VolumeComIn1 				= 0x2060;
    public static final int PJHitachiCmd_VolumeComponent 			= 0x2065;
    public static final int PJHitachiCmd_VolumeUSBTypeA 			= 0x2066;
    public static final int PJHitachiCmd_VolumeLAN 					= 0x206b;
    public static final int PJHitachiCmd_VolumeHDMI2 				= 0x206d;
    public static final int PJHitachiCmd_VolumeUSBTypeB 			= 0x206c;
    /**
     * The all-inputs volume code, 0x2050, lies below the per-input run rather than in one of its
     * slots.
     */
    public static final int PJHitachiCmd_VolumeAll 					= 0x2050;
    public static final int PJHitachiCmd_VolumeAudioOutStandby 		= 0x206F;
    /**
     * The treble, bass and SRS WOW groups use bases 0x2070, 0x2080 and 0x2090 with one shared slot
     * per suffix. Video is slot 1 in each (0x2071, 0x2081, 0x2091) and AudioOutStandby is slot F
     * (0x207F, 0x208F, 0x209F). Slots 0, 3, 4 and 6 carry different suffix names than in the
     * volume group, so slots cannot be carried over by name.
     */
    public static final int PJHitachiCmd_TrebleRGB1 				= 0x2070;
    public static final int PJHitachiCmd_TrebleVideo 				= 0x2071;
    public static final int PJHitachiCmd_TrebleSVideo 				= 0x2072;
    public static final int PJHitachiCmd_TrebleM1D 					= 0x2073;
    public static final int PJHitachiCmd_TrebleRGB2 				= 0x2074;
    public static final int PJHitachiCmd_TrebleComponent 			= 0x2075;
    public static final int PJHitachiCmd_TrebleMIU 					= 0x2076;
    public static final int PJHitachiCmd_TrebleAudioOutStandby 		= 0x207F;
    public static final int PJHitachiCmd_BassRGB1 					= 0x2080;
    public static final int PJHitachiCmd_BassVideo 					= 0x2081;
    public static final int PJHitachiCmd_BassSVideo 				= 0x2082;
    public static final int PJHitachiCmd_BassM1D 					= 0x2083;
    public static final int PJHitachiCmd_BassRGB2 					= 0x2084;
    public static final int PJHitachiCmd_BassComponent 				= 0x2085;
    public static final int PJHitachiCmd_BassMIU 					= 0x2086;
    public static final int PJHitachiCmd_BassAudioOutStandby 		= 0x208F;
    public static final int PJHitachiCmd_SRSWOWRGB1 				= 0x2090;
    public static final int PJHitachiCmd_SRSWOWVideo 				= 0x2091;
    public static final int PJHitachiCmd_SRSWOWSVideo 				= 0x2092;
    public static final int PJHitachiCmd_SRSWOWM1D 					= 0x2093;
    public static final int PJHitachiCmd_SRSWOWRGB2 				= 0x2094;
    public static final int PJHitachiCmd_SRSWOWComponent 			= 0x2095;
    public static final int PJHitachiCmd_SRSWOWMIU 					= 0x2096;
    public static final int PJHitachiCmd_SRSWOWAudioOutStandby 		= 0x209F;
    public static final int PJHitachiCmd_Speaker 					= 0x201C;
    public static final int PJHitachiCmd_Stereo 					= 0x201D;
    public static final int PJHitachiCmd_MicLevel 					= 0x20a1;

    /**
     * The source-skip codes are 0x2220 plus the slot used by the volume group, and BNC takes slot
     * 7, DVID slot 9 and Video2 slot a. For example, ComIn2 is 0x2224 and HDMI2 is 0x222d.
     */
    public static final int PJHitachiCmd_SourSkiVideo 				= 0x2221;
    public static final int PJHitachiCmd_SourSkiSVideo 				= 0x2222;
    public static final int PJHitachiCmd_SourSkiComIn1 				= 0x2220;
    public static final int PJHitachiCmd_SourSkiComIn2 				= 0x2224;
    public static final int PJHitachiCmd_SourSkiHDMI 				= 0x2223;
    public static final int PJHitachiCmd_SourSkiComponent 			= 0x2225;
    public static final int PJHitachiCmd_SourSkiUSBTypeA 			= 0x2226;
    public static final int PJHitachiCmd_SourSkiVideo2 				= 0x222a;
    public static final int PJHitachiCmd_SourSkiHDMI2 				= 0x222d;
    public static final int PJHitachiCmd_SourSkiDVID 				= 0x2229;
    public static final int PJHitachiCmd_SourSkiBNC 				= 0x2227;
    public static final int PJHitachiCmd_SourSkiLAN 				= 0x222B;
    public static final int PJHitachiCmd_SourSkiUSBTypeB 			= 0x222c;

    /**
     * The audio-source codes are 0x2030 plus a slot. Here slot 7 is named ComIn3 (0x2037) and slot
     * 8 is DVII (0x2038), whereas the source-skip group gives slot 7 to BNC, so the same slot can
     * carry a different name in each group.
     */
    public static final int PJHitachiCmd_AuSourVideo 				= 0x2031;
    public static final int PJHitachiCmd_AuSourSVideo 				= 0x2032;
    public static final int PJHitachiCmd_AuSourComIn1 				= 0x2030;
    public static final int PJHitachiCmd_AuSourComIn2 				= 0x2034;
    public static final int PJHitachiCmd_AuSourComIn3 				= 0x2037;
    public static final int PJHitachiCmd_AuSourComponent 			= 0x2035;
    public static final int PJHitachiCmd_AuSourVideo2 				= 0x203a;
    public static final int PJHitachiCmd_AuSourUSBTypeA 			= 0x2036;
    public static final int PJHitachiCmd_AuSourHDMI 				= 0x2033;
    public static final int PJHitachiCmd_AuSourLAN 					= 0x203b;
    public static final int PJHitachiCmd_AuSourUSBTypeB 			= 0x203c;
    public static final int PJHitachiCmd_AuSourDVID 				= 0x2039;
    public static final int PJHitachiCmd_AuSourDVII 				= 0x2038;

    public static final int PJHitachiCmd_AuSourHDMI2 				= 0x203d;
    public static final int PJHitachiCmd_AuSourHDMI3 				= 0x203e;
    /**
     * HDMI4 is 0x2043, past AuSourAudioOutStandby 0x203f, so a loop over 0x2030 to 0x203f never
     * reaches it. It also sits two above HDMI2Audio, 0x2041.
     */
    public static final int PJHitachiCmd_AuSourHDMI4 				= 0x2043;

    public static final int PJHitachiCmd_AuSourAudioOutStandby 		= 0x203f;
    /**
     * The BNC, ComIn1 and ComIn2 component-input codes are 0x201A, 0x2010 and 0x2011, and the
     * plain Component code is 0x2017.
     */
    public static final int PJHitachiCmd_ComInBNC 					= 0x201A;
    public static final int PJHitachiCmd_ComInComIn1 				= 0x2010;
    public static final int PJHitachiCmd_ComInComIn2 				= 0x2011;
    public static final int PJHitachiCmd_Component 					= 0x2017;
    public static final int PJHitachiCmd_HDMIAudio 					= 0x2040;
    public static final int PJHitachiCmd_HDMI2Audio 				= 0x2041;
    /**
     * The monitor-out codes are 0x20b0 plus the shared slot, for example Video2 0x20ba, DVID
     * 0x20b9 and BNC 0x20b7, with standby at slot f (0x20bf).
     */
    public static final int PJHitachiCmd_MoniOutVideo 				= 0x20b1;
    public static final int PJHitachiCmd_MoniOutSVideo 				= 0x20b2;
    public static final int PJHitachiCmd_MoniOutHDMI 				= 0x20b3;
    public static final int PJHitachiCmd_MoniOutComIn1 				= 0x20b0;
    public static final int PJHitachiCmd_MoniOutComIn2 				= 0x20b4;
    public static final int PJHitachiCmd_MoniOutComponent 			= 0x20b5;
    public static final int PJHitachiCmd_MoniOutUSBTypeA 			= 0x20b6;
    public static final int PJHitachiCmd_MoniOutVideo2 				= 0x20ba;
    public static final int PJHitachiCmd_MoniOutDVID 				= 0x20b9;

    public static final int PJHitachiCmd_MoniOutLAN 				= 0x20bb;
    public static final int PJHitachiCmd_MoniOutUSBTypeB 			= 0x20bc;
    public static final int PJHitachiCmd_MoniOutHDMI2 				= 0x20bd;
    public static final int PJHitachiCmd_MoniOutBNC 				= 0x20b7;
    public static final int PJHitachiCmd_MoniOutStandby 			= 0x20bf;

    public static final int PJHitachiCmd_OutsideAirTemp 			= 0x6043;
    public static final int PJHitachiCmd_ErrorStatusLog 			= 0x6041;
    /**
     * Four fields share 0x6040: OutsideAirTempIndex, SystemTimeIndex, ACVoltageIndex and
     * ErrorLogIndex. They are interchangeable values, and a switch can hold only one of them as a
     * label. Their companion codes sit just above: 0x6041 to 0x6043 for the error log, AC voltage
     * and air temperature, then Low/High pairs for the filter log (0x6044, 0x6045), lamp 1 log
     * (0x6046, 0x6047), system time (0x6048, 0x6049) and lamp 2 log (0x604A, 0x604B).
     */
    public static final int PJHitachiCmd_OutsideAirTempIndex 		= 0x6040;
    public static final int PJHitachiCmd_SystemTimeLow 				= 0x6048;
    public static final int PJHitachiCmd_SystemTimeHigh 			= 0x6049;
    public static final int PJHitachiCmd_SystemTimeIndex 			= 0x6040;
    public static final int PJHitachiCmd_ACVoltage 					= 0x6042;
    public static final int PJHitachiCmd_ACVoltageIndex 			= 0x6040;
    public static final int PJHitachiCmd_FilterTimeLogLow 			= 0x6044;
    public static final int PJHitachiCmd_FilterTimeLogHigh 			= 0x6045;
    public static final int PJHitachiCmd_Lamp1TimeLogLow 			= 0x6046;
    public static final int PJHitachiCmd_Lamp1TimeLogHigh 			= 0x6047;
    public static final int PJHitachiCmd_ErrorFanNumberLog 			= 0x604c;
    public static final int PJHitachiCmd_ErrorLogIndex 				= 0x6040;
    /**
     * Lamp 2 Low is lamp 1 Low plus 0x100 (0x1090 + 0x100 = 0x1190), but lamp 2 High is 0x1191
     * while lamp 1 High is 0x109e, so the lamp 1 code cannot be turned into the lamp 2 code with
     * one offset.
     */
    public static final int PJHitachiCmd_Lamp2TimeLow 				= 0x1190;
    public static final int PJHitachiCmd_Lamp2TimeHigh 				= 0x1191;
    public static final int PJHitachiCmd_Lamp2TimeLogLow 			= 0x604A;
    public static final int PJHitachiCmd_Lamp2TimeLogHigh 			= 0x604B;

    /**
     * The corner codes run from 0x2121 to 0x2128 in the order left-top, right-top, left-bottom,
     * right-bottom, each with H then V, although they are declared in another order. For example,
     * right-top V is 0x2124. The side-distance codes are 0x2141 (left), 0x2142 (right), 0x2144
     * (top) and 0x2145 (bottom).
     */
    public static final int PJHitachiCmd_PerFit 					= 0x2120;
    public static final int PJHitachiCmd_PerFitLTopH 				= 0x2121;
    public static final int PJHitachiCmd_PerFitLTopV 				= 0x2122;
    public static final int PJHitachiCmd_PerFitLBottomH 			= 0x2125;
    public static final int PJHitachiCmd_PerFitLBottomV 			= 0x2126;
    public static final int PJHitachiCmd_PerFitRTopH 		    	= 0x2123;
    public static final int PJHitachiCmd_PerFitRTopV 				= 0x2124;
    public static final int PJHitachiCmd_PerFitRBottomH 			= 0x2127;
    public static final int PJHitachiCmd_PerFitRBottomV 			= 0x2128;
    public static final int PJHitachiCmd_PerFitLSideDist 			= 0x2141;
    public static final int PJHitachiCmd_PerFitRSideDist 			= 0x2142;
    public static final int PJHitachiCmd_PerFitTopSideDist 			= 0x2144;
    public static final int PJHitachiCmd_PerFitBtmSideDist 			= 0x2145;
    public static final int PJHitachiCmd_PerFitDistPosH 	   		= 0x2146;
    public static final int PJHitachiCmd_PerFitDistPosV 	   		= 0x2143;
    /**
     * Memory save n is 0x2147 + n and memory load n, below, is 0x214a + n. So save 3 is 0x214a and
     * load 2 is 0x214c. The all-sides reset, 0x2147, sits just below save 1.
     */
    public static final int PJHitachiCmd_PerFitMemorySave1 			= 0x2148;
    public static final int PJHitachiCmd_PerFitMemorySave2 			= 0x2149;
    public static final int PJHitachiCmd_PerFitMemorySave3 			= 0x214a;
    public static final int PJHitachiCmd_PerFitAllSidesReset 		= 0x2147;
    public static final int PJHitachiCmd_PerFitReset 		 		= 0x2129;

    public static final int PJHitachiCmd_PerFitMemoryLoad1 		 	= 0x214b;
    public static final int PJHitachiCmd_PerFitMemoryLoad2 		 	= 0x214c;
    public static final int PJHitachiCmd_PerFitMemoryLoad3 		 	= 0x214d;

    public static final int PJHitachiCmd_AutoPowerOff 				= 0x3110;

    /**
     * The side-by-side codes lie in 0x2310 to 0x2316 and the inset codes in 0x2300 to 0x2303. The
     * right and left source codes are 0x2312 and 0x2315, not adjacent.
     */
    public static final int PJHitachiCmd_PbyP 						= 0x2310;
    public static final int PJHitachiCmd_PbyPSize 					= 0x2311;
    public static final int PJHitachiCmd_PbyPMainArea 				= 0x2313;
    public static final int PJHitachiCmd_PbyPRightSource 			= 0x2312;
    public static final int PJHitachiCmd_PbyPLeftSource 			= 0x2315;
    public static final int PJHitachiCmd_PbyPSwap 					= 0x2316;

    public static final int PJHitachiCmd_PinPSize 					= 0x2300;
    public static final int PJHitachiCmd_PinPPosition 				= 0x2301;
    public static final int PJHitachiCmd_PinPInput 					= 0x2302;
    public static final int PJHitachiCmd_PinPAudio 					= 0x2303;

    /**
     * Button n is 0x35ff + n, so button 4 is 0x3603. The blank code sits apart at 0x3608.
     */
    public static final int PJHitachiCmd_MyButton1 					= 0x3600;
    public static final int PJHitachiCmd_MyButton2 					= 0x3601;
    public static final int PJHitachiCmd_MyButton3 					= 0x3602;
    public static final int PJHitachiCmd_MyButton4 					= 0x3603;
    public static final int PJHitachiCmd_MyButtonBlank 				= 0x3608;

    public static final int PJHitachiCmd_MySource 					= 0x3620;

    /**
     * Magnify is 0x3007 and MagnifyEnable is 0x3009, and their H and V positions follow at 0x3010
     * and 0x3011.
     */
    public static final int PJHitachiCmd_MagnifyPositionH 			= 0x3010;
    public static final int PJHitachiCmd_MagnifyPositionV 			= 0x3011;
    public static final int PJHitachiCmd_Magnify 					= 0x3007;
    public static final int PJHitachiCmd_PhaseH 					= 0x2103;

    /**
     * ElectricZoom is 0x300a with its reset at 0x7070. The vertical and horizontal digital shift
     * codes are 0x300b and 0x300c, with resets at 0x7074 and 0x7075.
     */
    public static final int PJHitachiCmd_ElectricZoomReset 			= 0x7070;
    public static final int PJHitachiCmd_DShiftV 					= 0x300b;
    public static final int PJHitachiCmd_DShiftH 					= 0x300c;
    public static final int PJHitachiCmd_DShiftResetV 				= 0x7074;
    public static final int PJHitachiCmd_DShiftResetH 				= 0x7075;

    /**
     * The per-input frame lock codes are 0x3050 plus the same slot used by the volume and
     * source-skip groups: HDMI is 0x3053, ComIn2 0x3054, BNC 0x3057, DVID 0x3059 and HDMI2 0x305d.
     */
    public static final int PJHitachiCmd_FrameLock 					= 0x3014;
    public static final int PJHitachiCmd_FrameLockComIn1 			= 0x3050;
    public static final int PJHitachiCmd_FrameLockComIn2 			= 0x3054;
    public static final int PJHitachiCmd_FrameLockHDMI 				= 0x3053;
    public static final int PJHitachiCmd_FrameLockBNC 				= 0x3057;
    public static final int PJHitachiCmd_FrameLockDVID 				= 0x3059;
    public static final int PJHitachiCmd_FrameLockHDMI2 			= 0x305d;

    /**
     * The lamp and eco codes share the 0x33 high byte. LampMode, 0x330b, sits just below
     * AlternateMode, cycle time and status at 0x330c to 0x330e.
     */
    public static final int PJHitachiCmd_LampMode 					= 0x330b;
    public static final int PJHitachiCmd_EcoMode 					= 0x3300;
    public static final int PJHitachiCmd_ManualIris 				= 0x3302;
    public static final int PJHitachiCmd_OpticalBlack 				= 0x3303;
    public static final int PJHitachiCmd_ActiveIris 				= 0x3304;
    public static final int PJHitachiCmd_AutoEcoMode 				= 0x3310;

    /**
     * The range codes do not follow the input slots (HDMI 0x2022, HDMI2 0x2023, DVID 0x2020), but
     * the format codes do, at 0x2210 plus slot: HDMI 0x2213, DVID 0x2219 and HDMI2 0x221d. These
     * match VideoFormatVideo 0x2211, SVideo 0x2212 and Video2 0x221a.
     */
    public static final int PJHitachiCmd_HDMIRange 					= 0x2022;
    public static final int PJHitachiCmd_HDMI2Range 				= 0x2023;
    public static final int PJHitachiCmd_DVIDRange 					= 0x2020;
    public static final int PJHitachiCmd_HDMIFormat 				= 0x2213;
    public static final int PJHitachiCmd_HDMI2Format 				= 0x221d;
    public static final int PJHitachiCmd_DVIDFormat 				= 0x2219;

    public static final int PJHitachiCmd_DisplayTest 				= 0x1007;

    /**
     * The brightness and contrast resets are 0x7000 and 0x7001, while the codes they are named
     * after are 0x2003 and 0x2004.
     */
    public static final int PJHitachiCmd_BrightnessReset 			= 0x7000;
    public static final int PJHitachiCmd_SizeResetH 				= 0x7004;

    public static final int PJHitachiCmd_ContrastReset 				= 0x7001;

    /**
     * Point n is 0x308f + n and its reset is 0x704f + n, so point 5 is 0x3094 and reset 5 is
     * 0x7054. The pattern code, 0x3080, lies below the points.
     */
    public static final int PJHitachiCmd_UserGammaPattern 		   	= 0x3080;
    public static final int PJHitachiCmd_UserGammaPoint1 		 	= 0x3090;
    public static final int PJHitachiCmd_UserGammaPoint2 		 	= 0x3091;
    public static final int PJHitachiCmd_UserGammaPoint3 		 	= 0x3092;
    public static final int PJHitachiCmd_UserGammaPoint4 		 	= 0x3093;
    public static final int PJHitachiCmd_UserGammaPoint5 		 	= 0x3094;
    public static final int PJHitachiCmd_UserGammaPoint6 		 	= 0x3095;
    public static final int PJHitachiCmd_UserGammaPoint7 		 	= 0x3096;
    public static final int PJHitachiCmd_UserGammaPoint8 		 	= 0x3097;
    public static final int PJHitachiCmd_UserGammaPointReset1 		= 0x7050;
    public static final int PJHitachiCmd_UserGammaPointReset2 		= 0x7051;
    public static final int PJHitachiCmd_UserGammaPointReset3 		= 0x7052;
    public static final int PJHitachiCmd_UserGammaPointReset4 		= 0x7053;
    public static final int PJHitachiCmd_UserGammaPointReset5 		= 0x7054;
    public static final int PJHitachiCmd_UserGammaPointReset6 		= 0x7055;
    public static final int PJHitachiCmd_UserGammaPointReset7 		= 0x7056;
    public static final int PJHitachiCmd_UserGammaPointReset8 		= 0x7057;

    /********************************************************************
     *
     * MyImage Command IDs
     *
     ********************************************************************/
    public static final int PJHitachiCmd_MyImage 					= 0x3500;
    /**
     * Image n delete is 0x3500 + n, one step above the base code, so image 3 gives 0x3503.
     */
    public static final int PJHitachiCmd_MyImageImage1Delete 		= 0x3501;
    public static final int PJHitachiCmd_MyImageImage2Delete 		= 0x3502;
    public static final int PJHitachiCmd_MyImageImage3Delete 		= 0x3503;
    public static final int PJHitachiCmd_MyImageImage4Delete 		= 0x3504;

    /********************************************************************
     *
     * SlideShow
     *
     ********************************************************************/
    public static final int PJHitachiCmd_SlideShow					= 0x285a;

    /**
     * The all-delete code, 0x3511, is declared last but is numerically first, followed by the
     * real-time and store deletes (0x3512, 0x3513). Message n delete is 0x3513 + n, so message 12
     * gives 0x351f. The mixed hex case (0x351A, 0x351f) makes no difference in Java.
     */
    public static final int PJHitachiCmd_Messenger 					= 0x3510;
    public static final int PJHitachiCmd_MessengerRealTimeDel 	 	= 0x3512;
    public static final int PJHitachiCmd_MessengerStoreDel 		  	= 0x3513;
    public static final int PJHitachiCmd_MessengerMessage1Del 	 	= 0x3514;
    public static final int PJHitachiCmd_MessengerMessage2Del 	 	= 0x3515;
    public static final int PJHitachiCmd_MessengerMessage3Del 	 	= 0x3516;
    public static final int PJHitachiCmd_MessengerMessage4Del 	 	= 0x3517;
    public static final int PJHitachiCmd_MessengerMessage5Del 	 	= 0x3518;
    public static final int PJHitachiCmd_MessengerMessage6Del 	 	= 0x3519;
    public static final int PJHitachiCmd_MessengerMessage7Del 	 	= 0x351A;
    public static final int PJHitachiCmd_MessengerMessage8Del 	 	= 0x351B;
    public static final int PJHitachiCmd_MessengerMessage9Del 	 	= 0x351C;
    public static final int PJHitachiCmd_MessengerMessage10Del 		= 0x351D;
    public static final int PJHitachiCmd_MessengerMessage11Del 		= 0x351E;
    public static final int PJHitachiCmd_MessengerMessage12Del 		= 0x351f;
    public static final int PJHitachiCmd_MessengerAllDel  		   	= 0x3511;

    /**
     * The display, mode and channel codes are consecutive, 0x3700 to 0x3702.
     */
    public static final int PJHitachiCmd_CCDisplay 		    = 0x3700;
    public static final int PJHitachiCmd_CCMode 		    = 0x3701;
    public static final int PJHitachiCmd_CCChannel 		    = 0x3702;

    /**
     * This field uses a different name prefix from the rest of the class, so a search on the
     * common prefix misses it and the LAN connection field below. Both sit in 0x2890 to 0x2892,
     * above SlideShow at 0x285a.
     */
    public static final int PJMaxellCmd_Network_Display_Function_Inf      = 0x2892;

    /**
     * ColorSpace, 0x2204, fills the 0x2200 video run. The run is VideoFormat 0x2200, Sharpness
     * 0x2201, Color 0x2202, Tint 0x2203, HDTV 0x2205, VideoNR 0x2206, Progressive 0x2207, Black
     * 0x2208, OverScan 0x2209, YCS3D 0x220a and SAspect 0x220b.
     */
    public static final int PJHitachiCmd_ColorSpace		    = 0x2204;

    /**
     * Two below the network display code, 0x2892, and declared with the same different prefix.
     */
    public static final int PJMaxellCmd_LAN_Connection   =0x2890;
}
