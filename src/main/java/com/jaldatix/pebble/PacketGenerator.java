/*
 * Builds the hex text packet that describes the IR pulse trains for one remote type and one
 * requested function. createUniversalPacket finds the remote through Application by heat pump
 * name. createPacketForRemote decides how many trains to send and in what order. getData supplies
 * a single train for remotes that have no multi-train rule. Each train becomes a space-separated
 * run of hex numbers led by frequency, prescale, OCR value and train length, and trains are joined
 * with "-". Vane settings, extra mode and airflow state read from Application steer the choice,
 * and as a last step replaceCustomIRTValues can rewrite ten fields of each train.
 */
package com.jaldatix.pebble;

import android.util.Log;

import com.jaldatix.pebble.IRTS.IRT_202;
import com.jaldatix.pebble.IRTS.IRT_280;
import com.jaldatix.pebble.IRTS.IRT_280_norm;
import com.jaldatix.pebble.aircon.PTD_001;
import com.jaldatix.pebble.aircon.PTD_002;
import com.jaldatix.pebble.aircon.PTD_003;
import com.jaldatix.pebble.aircon.PTD_003_AR_REM;
import com.jaldatix.pebble.aircon.PTD_003_reg1u;
import com.jaldatix.pebble.aircon.PTD_004;
import com.jaldatix.pebble.aircon.PTD_006;
import com.jaldatix.pebble.aircon.PTD_008;
import com.jaldatix.pebble.aircon.PTD_009;
import com.jaldatix.pebble.aircon.PTD_016;
import com.jaldatix.pebble.PTDS.PTD_017;
import com.jaldatix.pebble.PTDS.PTD_018;
import com.jaldatix.pebble.PTDS.PTD_019;
import com.jaldatix.pebble.PTDS.PTD_021;
import com.jaldatix.pebble.PTDS.PTD_023;
import com.jaldatix.pebble.PTDS.PTD_025;
import com.jaldatix.pebble.PTDS.PTD_030;
import com.jaldatix.pebble.aircon.PTD_030_1;
import com.jaldatix.pebble.aircon.PTD_030_10;
import com.jaldatix.pebble.aircon.PTD_030_11;
import com.jaldatix.pebble.aircon.PTD_030_2;
import com.jaldatix.pebble.aircon.PTD_030_3;
import com.jaldatix.pebble.aircon.PTD_030_4;
import com.jaldatix.pebble.aircon.PTD_030_5;
import com.jaldatix.pebble.aircon.PTD_030_6;
import com.jaldatix.pebble.aircon.PTD_030_7;
import com.jaldatix.pebble.aircon.PTD_030_8;
import com.jaldatix.pebble.aircon.PTD_031;
import com.jaldatix.pebble.aircon.PTD_032;
import com.jaldatix.pebble.aircon.PTD_033;
import com.jaldatix.pebble.aircon.PTD_034;
import com.jaldatix.pebble.aircon.PTD_035;
import com.jaldatix.pebble.aircon.PTD_036;
import com.jaldatix.pebble.aircon.PTD_037;
import com.jaldatix.pebble.aircon.PTD_038;
import com.jaldatix.pebble.aircon.PTD_039;
import com.jaldatix.pebble.aircon.PTD_040;
import com.jaldatix.pebble.aircon.PTD_041;
import com.jaldatix.pebble.aircon.PTD_042;
import com.jaldatix.pebble.aircon.PTD_043;
import com.jaldatix.pebble.aircon.PTD_044;
import com.jaldatix.pebble.PTDS.PTD_045;
import com.jaldatix.pebble.PTDS.PTD_046;
import com.jaldatix.pebble.PTDS.PTD_047;
import com.jaldatix.pebble.PTDS.PTD_047_1;
import com.jaldatix.pebble.PTDS.PTD_048;
import com.jaldatix.pebble.PTDS.PTD_049;
import com.jaldatix.pebble.PTDS.PTD_050;
import com.jaldatix.pebble.PTDS.PTD_051;
import com.jaldatix.pebble.PTDS.PTD_052;
import com.jaldatix.pebble.PTDS.PTD_053;
import com.jaldatix.pebble.PTDS.PTD_053_1;
import com.jaldatix.pebble.PTDS.PTD_054;
import com.jaldatix.pebble.PTDS.PTD_054_2;
import com.jaldatix.pebble.PTDS.PTD_055;
import com.jaldatix.pebble.PTDS.PTD_056;
import com.jaldatix.pebble.PTDS.PTD_057;
import com.jaldatix.pebble.PTDS.PTD_058;
import com.jaldatix.pebble.PTDS.PTD_059;
import com.jaldatix.pebble.PTDS.PTD_060;
import com.jaldatix.pebble.PTDS.PTD_061;
import com.jaldatix.pebble.PTDS.PTD_062;
import com.jaldatix.pebble.PTDS.PTD_063;
import com.jaldatix.pebble.PTDS.PTD_064;
import com.jaldatix.pebble.PTDS.PTD_065;
import com.jaldatix.pebble.PTDS.PTD_066;
import com.jaldatix.pebble.PTDS.PTD_067;
import com.jaldatix.pebble.PTDS.PTD_068;
import com.jaldatix.pebble.PTDS.PTD_070;
import com.jaldatix.pebble.PTDS.PTD_071;
import com.jaldatix.pebble.PTDS.PTD_080;
import com.jaldatix.pebble.PTDS.PTD_090;
import com.jaldatix.pebble.aircon.PTD_200;
import com.jaldatix.pebble.aircon.PTD_200_V2;
import com.jaldatix.pebble.aircon.PTD_201;
import com.jaldatix.pebble.aircon.PTD_202;
import com.jaldatix.pebble.aircon.PTD_210_589;
import com.jaldatix.pebble.aircon.PTD_210_615;
import com.jaldatix.pebble.PTDS.PTD_211;
import com.jaldatix.pebble.PTDS.PTD_213;
import com.jaldatix.pebble.PTDS.PTD_214;
import com.jaldatix.pebble.PTDS.PTD_215_594;
import com.jaldatix.pebble.PTDS.PTD_215_624;
import com.jaldatix.pebble.PTDS.PTD_216;
import com.jaldatix.pebble.PTDS.PTD_217;
import com.jaldatix.pebble.PTDS.PTD_219_597;
import com.jaldatix.pebble.PTDS.PTD_219_598;
import com.jaldatix.pebble.PTDS.PTD_219_599;
import com.jaldatix.pebble.PTDS.PTD_219_600;
import com.jaldatix.pebble.PTDS.PTD_219_601;
import com.jaldatix.pebble.aircon.PTD_220_603;
import com.jaldatix.pebble.aircon.PTD_220_628;
import com.jaldatix.pebble.aircon.PTD_220_630;
import com.jaldatix.pebble.aircon.PTD_221;
import com.jaldatix.pebble.aircon.PTD_222;
import com.jaldatix.pebble.aircon.PTD_224;
import com.jaldatix.pebble.PTDS.PTD_225;
import com.jaldatix.pebble.PTDS.PTD_226;
import com.jaldatix.pebble.PTDS.PTD_227;
import com.jaldatix.pebble.PTDS.PTD_228;
import com.jaldatix.pebble.PTDS.PTD_229;
import com.jaldatix.pebble.PTDS.PTD_230_613;
import com.jaldatix.pebble.PTDS.PTD_230_614;
import com.jaldatix.pebble.PTDS.PTD_230_626;
import com.jaldatix.pebble.PTDS.PTD_231;
import com.jaldatix.pebble.PTDS.PTD_232;
import com.jaldatix.pebble.PTDS.PTD_234;
import com.jaldatix.pebble.PTDS.PTD_236;
import com.jaldatix.pebble.PTDS.PTD_237_622;
import com.jaldatix.pebble.PTDS.PTD_237_625;
import com.jaldatix.pebble.PTDS.PTD_238;
import com.jaldatix.pebble.PTDS.PTD_239;
import com.jaldatix.pebble.PTDS.PTD_240;
import com.jaldatix.pebble.PTDS.PTD_241;
import com.jaldatix.pebble.PTDS.PTD_242;
import com.jaldatix.pebble.PTDS.PTD_243;
import com.jaldatix.pebble.PTDS.PTD_244;
import com.jaldatix.pebble.PTDS.PTD_245;
import com.jaldatix.pebble.PTDS.PTD_250;
import com.jaldatix.pebble.PTDS.PTD_251;
import com.jaldatix.pebble.PTDS.PTD_252;
import com.jaldatix.pebble.PTDS.PTD_253;
import com.jaldatix.pebble.PTDS.PTD_254_822;
import com.jaldatix.pebble.PTDS.PTD_254_827;
import com.jaldatix.pebble.PTDS.PTD_256;
import com.jaldatix.pebble.PTDS.PTD_260;
import com.jaldatix.pebble.PTDS.PTD_261;
import com.jaldatix.pebble.PTDS.PTD_262;
import com.jaldatix.pebble.PTDS.PTD_263;
import com.jaldatix.pebble.PTDS.PTD_280;
import com.jaldatix.pebble.PTDS.PTD_281;
import com.jaldatix.pebble.PTDS.PTD_286_1;
import com.jaldatix.pebble.PTDS.PTD_286_2;
import com.jaldatix.pebble.PTDS.PTD_286_3;
import com.jaldatix.pebble.PTDS.PTD_286_4;
import com.jaldatix.pebble.PTDS.PTD_286_5;
import com.jaldatix.pebble.PTDS.PTD_287;
import com.jaldatix.pebble.PTDS.PTD_289;
import com.jaldatix.pebble.PTDS.PTD_290;
import com.jaldatix.pebble.PTDS.PTD_291;
import com.jaldatix.pebble.PTDS.PTD_293;
import com.jaldatix.pebble.PTDS.PTD_300;
import com.jaldatix.pebble.PTDS.PTD_301;
import com.jaldatix.pebble.PTDS.PTD_310;
import com.jaldatix.pebble.PTDS.PTD_311;
import com.jaldatix.pebble.PTDS.PTD_312;
import com.jaldatix.pebble.PTDS.PTD_313;
import com.jaldatix.pebble.PTDS.PTD_314;
import com.jaldatix.pebble.PTDS.PTD_315;
import com.jaldatix.pebble.PTDS.PTD_317;
import com.jaldatix.pebble.PTDS.PTD_318;
import com.jaldatix.pebble.PTDS.PTD_319;
import com.jaldatix.pebble.aircon.PTD_320;
import com.jaldatix.pebble.aircon.PTD_330;
import com.jaldatix.pebble.aircon.PTD_331;
import com.jaldatix.pebble.aircon.PTD_333;
import com.jaldatix.pebble.aircon.PTD_334;
import com.jaldatix.pebble.aircon.PTD_335;
import com.jaldatix.pebble.aircon.PTD_340;
import com.jaldatix.pebble.PTDS.PTD_345;
import com.jaldatix.pebble.PTDS.PTD_350_1;
import com.jaldatix.pebble.PTDS.PTD_350_2;
import com.jaldatix.pebble.PTDS.PTD_350_3;
import com.jaldatix.pebble.PTDS.PTD_351;
import com.jaldatix.pebble.PTDS.PTD_353;
import com.jaldatix.pebble.PTDS.PTD_361;
import com.jaldatix.pebble.PTDS.PTD_362;
import com.jaldatix.pebble.PTDS.PTD_376;
import com.jaldatix.pebble.PTDS.PTD_376_1;
import com.jaldatix.pebble.PTDS.PTD_377;
import com.jaldatix.pebble.PTDS.PTD_380;
import com.jaldatix.pebble.PTDS.PTD_390;
import com.jaldatix.pebble.PTDS.PTD_400;
import com.jaldatix.pebble.PTDS.PTD_401;
import com.jaldatix.pebble.PTDS.PTD_402;
import com.jaldatix.pebble.PTDS.PTD_403;
import com.jaldatix.pebble.aircon.PTD_Gree;
import com.jaldatix.pebble.aircon.PTD_Gree_1;
import com.jaldatix.pebble.remote.Remotes;

/**
 * All packet building is done by static methods that read state only from Application and the
 * train classes, so callers need no instance.
 */
public class PacketGenerator {

	final int NOP			= 0x00;
	final int Versions		= 0x01;
	final int Status		= 0x02;

	final int IR_Code		= 0x08;
	final int Digital_IO	= 0x09;
	
	public PacketGenerator(){

	}

	/**
	 * Looks up the remote type by name and builds its packet string. When custom IR timing is on,
	 * fields 5 to 14 of every packet are then overwritten, so each packet must carry at least
	 * eleven data values. An empty string (no remote, or no train) is returned as it is.
	 */
	public static String createUniversalPacket(int frequency, int prescale, int defaultOCR, Constants.Function fxn, String heatpump){
		// The Remotes value is passed on unchanged. createPacketForRemote returns an empty packet
		// only for Remotes.NONE, and a null remote fails at its first log call, where getCode is
		// read.
		Remotes remote_type = Application.getRemote(heatpump);
		String packet = createPacketForRemote(frequency,prescale,defaultOCR,fxn,heatpump,remote_type);
		// Custom timing is applied after the whole joined string is built, so every train in it,
		// preamble and closing trains included, gets the same ten replaced fields.
		if (Application.useCustomIRT && !packet.isEmpty()) return replaceCustomIRTValues(packet);
		else return packet;
	}
	
	/**
	 * Tests remote_type against a chain of code ranges and identity checks, and the first branch
	 * that matches returns, so branch order decides which rule a remote gets if it would satisfy
	 * more than one test. Remotes that match no branch, and CARRIER_001 with any function other
	 * than Power_off, fall through to the single-train path at the end, which asks getData for one
	 * train.
	 */
	public static String createPacketForRemote(int frequency, int prescale, int defaultOCR, Constants.Function fxn, String heatpump, Remotes remote_type){
		 // These log calls run before the NONE check and call getCode on remote_type, so the
		 // argument must be non-null.
		 Log.v(PacketGenerator.class.getSimpleName(), "createPacketForRemote: " + remote_type);
         Log.v(PacketGenerator.class.getSimpleName(), "createPacketForRemote: " + remote_type.getCode());
         Log.v(PacketGenerator.class.getSimpleName(), "createPacketForRemote: remote == Remotes.YAA1FB_F " + (remote_type == Remotes.YAA1FB_F));
		// An empty result carries no tokens, and createUniversalPacket returns it without applying
		// custom timing.
		if(remote_type == Remotes.NONE){return "";}
		// Range test on the numeric codes of Remotes: a code at least ARC433A1's and below
		// Acson_0234's gets a preamble train followed by a data train, both from getData. Every
		// remote in that range must therefore answer Daikin_preamble in getData with a non-null
		// array, because getPacketStrFromData reads the array's length.
		if(remote_type.getCode() >= Remotes.ARC433A1.getCode() && remote_type.getCode() < Remotes.Acson_0234.getCode()){
			int[] daikin_start = getData(Constants.Function.Daikin_preamble, heatpump, remote_type);
			int[] trainData = getData(fxn,heatpump, remote_type);
			return getPacketStrFromData(daikin_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR);
		}	else if(remote_type.getCode() >= Remotes.A75C4143.getCode() && remote_type.getCode() <= Remotes.A75C3177.getCode()){
			int[] panasonic_start = getData(Constants.Function.Panasonic_preamble, heatpump, remote_type);
			int[] trainData = getData(fxn,heatpump, remote_type);
			return getPacketStrFromData(panasonic_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR);
		}	else if(remote_type.getCode() == Remotes.A75C3724.getCode()){
			int[] panasonic_start = getData(Constants.Function.Panasonic_preamble, heatpump, remote_type);
			int[] trainData = getData(fxn,heatpump, remote_type);
			return getPacketStrFromData(panasonic_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR);
		} else if(remote_type.getCode() == Remotes.A75C4406.getCode()){
			int[] panasonic_start = getData(Constants.Function.Panasonic_preamble, heatpump, remote_type);
			int[] trainData = getData(fxn,heatpump, remote_type);
			return getPacketStrFromData(panasonic_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR);
		}else if(remote_type.getCode() >= Remotes.YAA1FB.getCode() && remote_type.getCode() < Remotes.YAA1FB1.getCode()){
			int[] Gree_start = PTD_Gree.GreePreamble(fxn,heatpump);
			int[] trainData = PTD_Gree.Gree4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(Gree_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR);

		}else if (remote_type.getCode() == Remotes.YB1F2F.getCode()){
			// YB1F2F is matched on its own and gets the same two PTD_Gree trains as the range
			// above.
			int[] Gree_start = PTD_Gree.GreePreamble(fxn,heatpump);
			int[] trainData = PTD_Gree.Gree4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(Gree_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR);

		}
		else if (remote_type.getCode() == Remotes.DG11J1_72.getCode()){
			// DG11J1_72 sends three PTD_377 trains in the order 6-byte, 8-byte, 7-byte method. The
			// order of concatenation is the order of the trains in the packet.
			int[] Gree_start = PTD_377.Gree6ByteTrain(fxn,heatpump);
			int[] trainData =  PTD_377.Gree8ByteTrain(fxn,heatpump);
			int[] trainData2 = PTD_377.Gree7ByteTrain(fxn,heatpump);
			return getPacketStrFromData(Gree_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR)
					+ "-" + getPacketStrFromData(trainData2,frequency,prescale,defaultOCR);
		}
		else if (remote_type.getCode() == Remotes.GREE_MULTI.getCode() ||
		        remote_type.getCode() == Remotes.TRANE_MULTI.getCode() ||
		        remote_type.getCode() == Remotes.CARRIER_MULTI.getCode() ||
		        remote_type.getCode() == Remotes.YORK_MULTI.getCode() ||
                remote_type.getCode() == Remotes.Electrolux_MULTI.getCode()||
                remote_type.getCode() == Remotes.YT1F.getCode() ||
                remote_type.getCode() == Remotes.YAC1FB.getCode() ||
                remote_type.getCode() == Remotes.YV1FB7.getCode()
                )									{
            // These eight remotes are matched by exact code equality, not by range, and share the
            // two-train PTD_Gree form of preamble plus Gree4ByteTrain.
            int[] Gree_start = PTD_Gree.GreePreamble(fxn,heatpump);
		    int[] trainData = PTD_Gree.Gree4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(Gree_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR);
        }
		else if(remote_type.getCode() >= Remotes.YAA1FB1.getCode() && remote_type.getCode() < Remotes.YR1B.getCode()){
			int[] Gree_start = PTD_Gree.GreePreamble(fxn,heatpump);
			int[] trainData = PTD_Gree.Gree4ByteTrain(fxn,heatpump);
            int[] trainData2 = PTD_Gree.Gree2ndPulse5ByteTrain(fxn,heatpump);
            int[] trainData3 = PTD_Gree.Gree2ndPulse4ByteTrain(fxn,heatpump);
            return getPacketStrFromData(Gree_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(trainData,frequency,prescale,defaultOCR)
                    + "-" + getPacketStrFromData(trainData2,frequency,prescale,defaultOCR)
                    + "-" + getPacketStrFromData(trainData3,frequency,prescale,defaultOCR);

		}
		else if(remote_type== Remotes.YAA1FB_F){
            Log.d("TEST GREE","TEST GREE YAA1FB_F");
            int[] press1Train1 = PTD_Gree_1.Gree1stPulse5BytePacket(fxn,heatpump);
            int[] press1Train2 = PTD_Gree_1.Gree1stPulse4BytePacket(fxn,heatpump);
            int[] press2Train1 = PTD_Gree_1.Gree2ndPulse5BytePacket(fxn,heatpump);
            int[] press2Train2 = PTD_Gree_1.Gree2ndPulse4BytePacket(fxn,heatpump);
            return getPacketStrFromData(press1Train1, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(press1Train2,frequency,prescale,defaultOCR)
                    + "-" + getPacketStrFromData(press2Train1,frequency,prescale,defaultOCR) + "-" + getPacketStrFromData(press2Train2,frequency,prescale,defaultOCR);
        }
        else if(remote_type == Remotes.YR1B){
            // YR1B sends a single train, so its packet has no "-" separator.
            int[] Gree_YR1B = PTD_Gree.Gree9BytePulseTrain(fxn,heatpump);
            return getPacketStrFromData(Gree_YR1B,frequency,prescale,defaultOCR);
        }
		else if(remote_type == Remotes.GREE_000){
			// GREE_000 through GREE_018 each map to their own PTD class below. Some share one
			// class, and the one-train forms produce a packet without separators.
			return getPacketStrFromData(PTD_055.Gree5Byte(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_001){
			// GREE_001 sends four PTD_056 trains in this fixed order: preamble, command, then the
			// two second-pulse trains.
			int[] Gree_start = PTD_056.GreePreamble(fxn,heatpump);
			int[] Gree_cmd = PTD_056.Gree4ByteTrain(fxn,heatpump);
			int[] Gree_extra = PTD_056.Gree2ndPulse5ByteTrain(fxn,heatpump);
			int[] Gree_extra2 = PTD_056.Gree2ndPulse4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(Gree_start, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree_cmd, frequency, prescale, defaultOCR)
					+ "-" + getPacketStrFromData(Gree_extra, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree_extra2, frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_002 ||remote_type == Remotes.GREE_007 ||remote_type == Remotes.GREE_008){
			// GREE_002, GREE_007 and GREE_008 share PTD_057's 5-byte and 4-byte trains, built
			// inline and joined in that order.
			return getPacketStrFromData(PTD_057.Gree5ByteTrain(fxn, heatpump), frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(PTD_057.Gree4ByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_003){
			return getPacketStrFromData(PTD_058.Gree7BytePulseTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_004){
			return getPacketStrFromData(PTD_059.Gree5Byte(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_009){
			return getPacketStrFromData(PTD_060.Gree6BytePulseTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_010 ||remote_type == Remotes.GREE_021 ){
			return getPacketStrFromData(PTD_061.Gree14Byte(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_011 || remote_type == Remotes.GREE_014){
			// GREE_011 and GREE_014 send six trains: the first-pulse train twice, the blank train,
			// the second-pulse train twice, and the blank train again. Each array is built once
			// and rendered again for each place it appears.
			int[] Gree_4Byte_1stPulse = PTD_062.Gree4Byte1stPulseTrain(fxn, heatpump);
			int[] Gree_4Byte_2ndPulse = PTD_062.Gree4Byte2ndPulseTrain(fxn, heatpump);
			// The blank train is built without the function or heat pump arguments.
			int[] Gree_4Byte_Blank = PTD_062.Gree4BlankPulseTrain();
			return getPacketStrFromData(Gree_4Byte_1stPulse, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree_4Byte_1stPulse, frequency, prescale, defaultOCR)
					+ "-" + getPacketStrFromData(Gree_4Byte_Blank, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree_4Byte_2ndPulse, frequency, prescale, defaultOCR)
					+ "-" + getPacketStrFromData(Gree_4Byte_2ndPulse, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree_4Byte_Blank, frequency, prescale, defaultOCR);
		}	else if(remote_type == Remotes.GREE_012 ||remote_type == Remotes.GREE_013 ||remote_type == Remotes.GREE_015){
			return getPacketStrFromData(PTD_063.Gree7BytePulseTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_016) {
			// GREE_016 sends PTD_064's 8-byte train followed by its 19-byte train.
			int[] Gree8ByteTrain = PTD_064.Gree8ByteTrain(fxn, heatpump);
			int[] Gree19ByteTrain = PTD_064.Gree19ByteTrain(fxn, heatpump);
			return getPacketStrFromData(Gree8ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree19ByteTrain, frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_017){
			return getPacketStrFromData(PTD_065.Gree6BytePulseTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.GREE_018){
			return getPacketStrFromData(PTD_066.Gree6BytePulseTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.YAL1F){
			// YAL1F and YAL1F_1 follow the same two-train shape, each with its own PTD_376
			// variant.
			int[] Gree_shifted = PTD_376.Gree5ByteTrain(fxn, heatpump);
			int[] Gree_inverted = PTD_376.Gree4ByteTrain(fxn, heatpump);
			return getPacketStrFromData(Gree_shifted, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree_inverted, frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.YAL1F_1){
			int[] Gree_shifted = PTD_376_1.Gree5ByteTrain(fxn, heatpump);
			int[] Gree_inverted = PTD_376_1.Gree4ByteTrain(fxn, heatpump);
			return getPacketStrFromData(Gree_shifted, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree_inverted, frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.SAMSUNG_000){
			// SAMSUNG_000 always sends two PTD_031 trains, whatever the function.
			int[] Samsung7ByteTrain = PTD_031.Samsung7ByteTrain(fxn, heatpump);
			int[] Samsung7DataByteTrain = PTD_031.Samsung7DataByteTrain(fxn, heatpump);
			return getPacketStrFromData(Samsung7ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Samsung7DataByteTrain, frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.SAMSUNG_001){
			return getPacketStrFromData(PTD_032.Samsung6DataByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		}	else if(remote_type == Remotes.SAMSUNG_002){
			// SAMSUNG_002 sends a single train chosen by function: either vane function gets the
			// 3-byte train, and every other function gets the 8-byte train.
			if(fxn == Constants.Function.vanes_change ||
			  fxn == Constants.Function.vVanes_change){
				return getPacketStrFromData(PTD_033.Samsung3DataByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
			}else {
				return getPacketStrFromData(PTD_033.Samsung8DataByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
			}
		} 	else if(remote_type == Remotes.SAMSUNG_003){
			// SAMSUNG_003 adds the 7-byte train in front of the data train only for Power_off.
			// Every other function sends just the data train.
			if(fxn == Constants.Function.Power_off){
				int[] Samsung7ByteTrain = PTD_034.Samsung7ByteTrain(fxn, heatpump);
				int[] Samsung7DataByteTrain = PTD_034.Samsung7DataByteTrain(fxn, heatpump);
				return getPacketStrFromData(Samsung7ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Samsung7DataByteTrain, frequency, prescale, defaultOCR);
			}else {
				return getPacketStrFromData(PTD_034.Samsung7DataByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
			}
		} 	else if(remote_type == Remotes.SAMSUNG_004){
			return getPacketStrFromData(PTD_035.Samsung3DataByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.SAMSUNG_005){
			// The nested conditionals pick one PTD_036 train: mode_change takes the 7-byte train,
			// temp_change the 4-byte, fanspd_change the 3-byte, Power_off or vanes_change the
			// 2-byte, and any other function the 7-byte again. Example: fanspd_change fails the
			// first two tests and takes Samsung3ByteTrain.
			return getPacketStrFromData(
					fxn == Constants.Function.mode_change        ? PTD_036.Samsung7ByteTrain(fxn, heatpump) :
							fxn == Constants.Function.temp_change        ? PTD_036.Samsung4ByteTrain(fxn, heatpump) :
									fxn == Constants.Function.fanspd_change      ? PTD_036.Samsung3ByteTrain(fxn, heatpump) :
											fxn == Constants.Function.Power_off ||
							fxn == Constants.Function.vanes_change ? PTD_036.Samsung2ByteTrain(fxn, heatpump) :
									PTD_036.Samsung7ByteTrain(fxn, heatpump) ,
					frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.SAMSUNG_006){
			// SAMSUNG_006 sends both pulse trains for Power_off. Every other function sends only
			// the second-pulse train.
			if(fxn == Constants.Function.Power_off){
				int[] Samsung7DataByte1stPulse = PTD_037.Samsung7DataByte1stPulseTrain(fxn, heatpump);
				int[] Samsung7DataByte2ndPulse = PTD_037.Samsung7DataByte2ndPulseTrain(fxn, heatpump);
				return getPacketStrFromData(Samsung7DataByte1stPulse, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Samsung7DataByte2ndPulse, frequency, prescale, defaultOCR);
			}else {
				return getPacketStrFromData(PTD_037.Samsung7DataByte2ndPulseTrain(fxn, heatpump), frequency, prescale, defaultOCR);
			}
		} 	else if(remote_type == Remotes.SAMSUNG_007){
			return getPacketStrFromData(PTD_038.Samsung6DataByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.YORK_000){
			return getPacketStrFromData(PTD_067.York5ByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.YORK_002){
			// YORK_002 sends the 6-byte train followed by its inverted form. YORK_000 above sends
			// only a 5-byte train.
			int[] York6Byte = PTD_070.York6ByteTrain(fxn, heatpump);
			int[] York6ByteInverted = PTD_070.YorkInverted6ByteTrain(fxn, heatpump);
			return getPacketStrFromData(York6Byte, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(York6ByteInverted, frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.IDEALAIR_700480 ||  remote_type == Remotes.IDEALAIR_700476){
			// Two IdealAir codes share PTD_403's 5-byte then 4-byte trains.
			int[] Gree5ByteTrain = PTD_403.IdealAir5ByteTrain(fxn, heatpump);
			int[] Gree4ByteTrain = PTD_403.IdealAir4ByteTrain(fxn, heatpump);
			return getPacketStrFromData(Gree5ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Gree4ByteTrain, frequency, prescale, defaultOCR);
		} 	else if(remote_type == Remotes.IDEALAIR_700807 ||
				remote_type == Remotes.IDEALAIR_700808 ||
				remote_type == Remotes.IDEALAIR_700018 ||
				remote_type == Remotes.IDEALAIR_700019 ||
				remote_type == Remotes.IDEALAIR_700020  ){
				// This IdealAir group makes the same three-way PTD_039 choice as the MIDEA_000
				// group further down: either vane function gets the swing train, Power_off gets
				// its own train, and anything else gets the 6-byte train. Each choice is a single
				// train.
				if( fxn == Constants.Function.hVanes_change ||
                    fxn == Constants.Function.vVanes_change){

					return getPacketStrFromData(PTD_039.Midea6ByteSwingTrain(fxn, heatpump), frequency, prescale, defaultOCR);
				} else if(fxn == Constants.Function.Power_off){
					return getPacketStrFromData(PTD_039.MideaPowerOffTrain(fxn, heatpump), frequency, prescale, defaultOCR);
				} else {
					return getPacketStrFromData(PTD_039.Midea6ByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
				}
		} 	else if(remote_type == Remotes.RG51M5_EU ||
				remote_type == Remotes.IDEALAIR_700021 ||
				remote_type == Remotes.IDEALAIR_700023 ||
				remote_type == Remotes.IDEALAIR_700024 ||
				remote_type == Remotes.IDEALAIR_700025 ||
				remote_type == Remotes.IDEALAIR_700026 ||
				remote_type == Remotes.IDEALAIR_700027 ||
				remote_type == Remotes.IDEALAIR_700028 ||
				remote_type == Remotes.IDEALAIR_700029  ){
			// This group always sends a train followed by its inverted form. feature_deactivate
			// swaps in the PTD_071 display pair, and every other function uses the normal pair.
			if(fxn == Constants.Function.feature_deactivate){
				int[] Midea_Display_off = PTD_071.Midea6ByteTrain_Display(fxn, heatpump);
				int[] Midea_Display_inv = PTD_071.MideaInverted6ByteTrain_Display(fxn, heatpump);
				return getPacketStrFromData(Midea_Display_off, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Midea_Display_inv, frequency, prescale, defaultOCR);
			}
			else {
				int[] Midea6ByteTrain = PTD_071.Midea6ByteTrain(fxn, heatpump);
				int[] MideaInverted6ByteTrain = PTD_071.MideaInverted6ByteTrain(fxn, heatpump);
				return getPacketStrFromData(Midea6ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(MideaInverted6ByteTrain, frequency, prescale, defaultOCR);
			}
		}  else if(remote_type == Remotes.RG05F2_BGEU1){
			// RG05F2_BGEU1 uses the same normal-plus-inverted shape, built from PTD_202.
			int[] Midea6ByteTrain = PTD_202.Midea6ByteTrain(fxn, heatpump);
			int[] MideaInverted6ByteTrain = PTD_202.MideaInverted6ByteTrain(fxn, heatpump);
			return getPacketStrFromData(Midea6ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(MideaInverted6ByteTrain, frequency, prescale, defaultOCR);
		}else if (remote_type == Remotes.HAIER_001){
		    // Each HAIER variant leads with Heier0ByteTrain, which takes no arguments, and follows
		    // it with a data train from the same class.
		    int[] Heier14Byte0ByteTrain = PTD_047.Heier0ByteTrain();
		    int[] Heier14DataByteTrain = PTD_047.Heier14DataByteTrain(fxn,heatpump);
            return getPacketStrFromData(Heier14Byte0ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Heier14DataByteTrain, frequency, prescale, defaultOCR);
        }else if (remote_type == Remotes.HAIER_002){
		    // HAIER_002 sends the lead train and the data train, then both again, so the packet
		    // holds four trains with the pair repeated. Each string is rendered once and reused.
		    int[] Heier7Byte0ByteTrain = PTD_048.Heier0ByteTrain();
		    int[] Heier7Byte7ByteTrain = PTD_048.Heier7DataByteTrain(fxn,heatpump);
            String h7b7part1 = getPacketStrFromData(Heier7Byte0ByteTrain, frequency, prescale, defaultOCR);
            String h7b7part2 = getPacketStrFromData(Heier7Byte7ByteTrain, frequency, prescale, defaultOCR);
            return h7b7part1 + "-" + h7b7part2 + "-" + h7b7part1 + "-" + h7b7part2;
        }else if (remote_type == Remotes.YL_H24){
            // YL_H24 calls the same PTD_048 builders as HAIER_002, so for the same function and
            // heat pump both produce identical packets.
            int[] Sedona7Byte0ByteTrain = PTD_048.Heier0ByteTrain();
            int[] Sedona7Byte7ByteTrain = PTD_048.Heier7DataByteTrain(fxn,heatpump);
            String s7b7part1 = getPacketStrFromData(Sedona7Byte0ByteTrain, frequency, prescale, defaultOCR);
            String s7b7part2 = getPacketStrFromData(Sedona7Byte7ByteTrain, frequency, prescale, defaultOCR);
            return s7b7part1 + "-" + s7b7part2 + "-" + s7b7part1 + "-" + s7b7part2;
        }else if (remote_type == Remotes.HAIER_003){
            int[] heier11Byte0ByteTrain = PTD_049.Heier0ByteTrain();
            int[] heier11DataByteTrain = PTD_049.Heier11DataByteTrain(fxn,heatpump);
            return getPacketStrFromData(heier11Byte0ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(heier11DataByteTrain, frequency, prescale, defaultOCR);
        }else if (remote_type == Remotes.HAIER_006) {

            int[] heier9Byte0ByteTrain = PTD_052.Heier0ByteTrain();
            int[] heier9DataByteTrain = PTD_052.Heier9DataByteTrain(fxn, heatpump);
            return getPacketStrFromData(heier9Byte0ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(heier9DataByteTrain, frequency, prescale, defaultOCR);
        }else if (remote_type == Remotes.HAIER_007) {
            int[] heier11Byte0ByteTrain = PTD_053.Heier0ByteTrain();
            int[] heier11DataByteTrain = PTD_053.Heier11DataByteTrain(fxn, heatpump);
            return getPacketStrFromData(heier11Byte0ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(heier11DataByteTrain, frequency, prescale, defaultOCR);
        }else if (remote_type == Remotes.YR_HD06){
            int[] Heier14Byte0ByteTrain = PTD_053_1.Heier0ByteTrain();
            int[] Heier14DataByteTrain = PTD_053_1.Heier14DataByteTrain(fxn,heatpump);
            return getPacketStrFromData(Heier14Byte0ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(Heier14DataByteTrain, frequency, prescale, defaultOCR);
        }else if (remote_type == Remotes.YR_HD01){
            int[] heier14Byte0ByteTrain = PTD_047_1.Heier0ByteTrain();
            int[] heier14DataByteTrain = PTD_047_1.Heier14DataByteTrain(fxn,heatpump);
            return getPacketStrFromData(heier14Byte0ByteTrain, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(heier14DataByteTrain, frequency, prescale, defaultOCR);
        }else if(remote_type == Remotes.MIDEA_000 ||
					remote_type == Remotes.R71A_E ||
					remote_type == Remotes.RG05E_BGEF ||
					remote_type == Remotes.IDEALAIR_700820 ||
					remote_type == Remotes.IDEALAIR_700825   ){
				// The same three-way PTD_039 choice as the IdealAir group above, for MIDEA_000,
				// R71A_E, RG05E_BGEF and two IdealAir codes.
				if( fxn == Constants.Function.hVanes_change ||
                    fxn == Constants.Function.vVanes_change){

					return getPacketStrFromData(PTD_039.Midea6ByteSwingTrain(fxn, heatpump), frequency, prescale, defaultOCR);
				} else if(fxn == Constants.Function.Power_off){
					return getPacketStrFromData(PTD_039.MideaPowerOffTrain(fxn, heatpump), frequency, prescale, defaultOCR);
				} else {
					return getPacketStrFromData(PTD_039.Midea6ByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
				}
		} else if(remote_type == Remotes.MIDEA_001 ){

				// For Power_off, MIDEA_001 sends three PTD_040 trains: the one built for
				// Power_off, then the ones built as if temp_change and fanspd_change had been
				// requested for the same heat pump. Other functions send one train.
				if(fxn == Constants.Function.Power_off){
					int[] Midea_off = PTD_040.Midea5ByteTrain(fxn, heatpump);
					int[] Midea_temp = PTD_040.Midea5ByteTrain(Constants.Function.temp_change, heatpump);
					int[] Midea_spd = PTD_040.Midea5ByteTrain(Constants.Function.fanspd_change, heatpump);
					return getPacketStrFromData(Midea_off, frequency, prescale, defaultOCR)
							+ "-" + getPacketStrFromData(Midea_temp, frequency, prescale, defaultOCR)
							+ "-" + getPacketStrFromData(Midea_spd, frequency, prescale, defaultOCR);
				}else {
					return getPacketStrFromData(PTD_040.Midea5ByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
				}
		}else if( remote_type == Remotes.MIDEA_003){

				int[] Midea_6byte_1stPulse = PTD_042.Midea6Byte1stPulseTrain(fxn, heatpump);
				int[] Midea_6byte_2ndPulse= PTD_042.Midea6Byte2ndPulseTrain(fxn, heatpump);
				String firstPulse = getPacketStrFromData(Midea_6byte_1stPulse, frequency, prescale, defaultOCR);
				String secondPulse = getPacketStrFromData(Midea_6byte_2ndPulse, frequency, prescale, defaultOCR);
				// MIDEA_003 sends first pulse, second pulse, first pulse again, and the first
				// string is reused.
				return firstPulse + "-" + secondPulse + "-" + firstPulse;
		}else if( remote_type == Remotes.MIDEA_004){
			// MIDEA_004 sends a single train: the power-off train for Power_off, the 6-byte train
			// otherwise.
			if(fxn == Constants.Function.Power_off){
				return getPacketStrFromData(PTD_043.MideaPowerOffTrain(fxn, heatpump), frequency, prescale, defaultOCR);
			}else {
				return getPacketStrFromData(PTD_043.Midea6ByteTrain(fxn, heatpump), frequency, prescale, defaultOCR);
			}

		}else if( remote_type == Remotes.MIDEA_006){
			// For Power_off, MIDEA_006 sends the power-off train twice, followed by the special
			// train. Other functions send one 6-byte train.
			if(fxn == Constants.Function.Power_off){
				int[]  Midea6Byte_PowerOff = PTD_045.MideaPowerOffTrain(fxn, heatpump);
				int[]  Midea6Byte_Display = PTD_045.Midea6ByteSpecialTrain(fxn, heatpump);
				String powerOff = getPacketStrFromData(Midea6Byte_PowerOff, frequency, prescale, defaultOCR);
				return powerOff + "-" + powerOff + "-" + getPacketStrFromData(Midea6Byte_Display, frequency, prescale, defaultOCR);
			}else {
				int[]  Midea6Byte = PTD_045.Midea6ByteTrain(fxn, heatpump);
				return getPacketStrFromData(Midea6Byte, frequency, prescale, defaultOCR);
			}
		}else if( remote_type == Remotes.MIDEA_007){
			// MIDEA_007 sends three trains: 6-byte, a gap train built from the function alone,
			// then 4-byte. MIDEA_009 below has the same shape with PTD_200_V2.
			int[] Midea6ByteTrain = PTD_200.Midea6ByteTrain(fxn, heatpump);
			int[] Midea0ByteTrain = PTD_200.Midea0ByteGAP(fxn);
			int[] Midea4ByteTrain = PTD_200.Midea4ByteTrain(fxn, heatpump);
			return getPacketStrFromData(Midea6ByteTrain, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Midea0ByteTrain, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Midea4ByteTrain, frequency, prescale, defaultOCR);
		}else if( remote_type == Remotes.MIDEA_008){
			// For Power_on, MIDEA_008 sends PTD_201's train for Power_on, its power-mode train,
			// and the train it builds for fanspd_change. Any other function sends one train.
			if(fxn == Constants.Function.Power_on){
				int[] Midea5_off = PTD_201.Midea5ByteTrain(fxn, heatpump);
				int[] Midea5_pwrMode = PTD_201.Midea5BytePowerModeTrain(fxn, heatpump);
				int[] Midea5_spd = PTD_201.Midea5ByteTrain(Constants.Function.fanspd_change, heatpump);
				return getPacketStrFromData(Midea5_off, frequency, prescale, defaultOCR)
						+ "-" + getPacketStrFromData(Midea5_pwrMode, frequency, prescale, defaultOCR)
						+ "-" + getPacketStrFromData(Midea5_spd, frequency, prescale, defaultOCR);
			}else {
				int[] Midea5_offTrain = PTD_201.Midea5ByteTrain(fxn, heatpump);
				return getPacketStrFromData(Midea5_offTrain, frequency, prescale, defaultOCR);
			}
		}else if( remote_type == Remotes.MIDEA_009){
			int[] Midea6ByteTrain = PTD_200_V2.Midea6ByteTrain(fxn, heatpump);
			int[] Midea0ByteTrain = PTD_200_V2.Midea0ByteGAP(fxn);
			int[] Midea4ByteTrain = PTD_200_V2.Midea4ByteTrain(fxn, heatpump);
			return getPacketStrFromData(Midea6ByteTrain, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Midea0ByteTrain, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Midea4ByteTrain, frequency, prescale, defaultOCR);
		}else if( remote_type == Remotes.TECO_003){
			// TECO_003 sends data, inverted data, then data again. The third array comes from a
			// second call rather than reusing the first.
			int[] Teco6Byte = PTD_253.TECO6ByteDataTrain(fxn,heatpump);
			int[] Teco6ByteInverted = PTD_253.TECO6ByteDataTrainInverted(fxn,heatpump);
			int[] Teco6ByteFF = PTD_253.TECO6ByteDataTrain(fxn,heatpump);
			return getPacketStrFromData(Teco6Byte, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Teco6ByteInverted, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Teco6ByteFF, frequency, prescale, defaultOCR);
		}else if( remote_type == Remotes.TRANE_002){
			// TRANE_002 always sends its four pulse trains in the order one to four.
			int[] Trane4Byte_1 = PTD_262.Trane4BytePulseOneTrain(fxn,heatpump);
			int[] Trane4Byte_2 = PTD_262.Trane4BytePulseTwoTrain(fxn,heatpump);
			int[] Trane4Byte_3 = PTD_262.Trane4BytePulseThreeTrain(fxn,heatpump);
			int[] Trane4Byte_4 = PTD_262.Trane4BytePulseFourTrain(fxn,heatpump);
			return getPacketStrFromData(Trane4Byte_1, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Trane4Byte_2, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Trane4Byte_3, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(Trane4Byte_4, frequency, prescale, defaultOCR);
		}else if(remote_type == Remotes.CARRIER_001){
			// Other functions are built by getData
			if (fxn == Constants.Function.Power_off){
				// Power_off sends all three PTD_310 trains in one packet. getData hands these out
				// one at a time: the first for mode_change, vVanes_change and Power_on, the second
				// for temp_change, the third for fanspd_change.
				int[] carrierFiveByteTrain0 = PTD_310.Carrier5ByteTrain(fxn,heatpump);
				int[] carrierFiveByteTrain1 = PTD_310.Carrier5ByteTrain1(fxn,heatpump);
				int[] carrierFiveByteTrain2 = PTD_310.Carrier5ByteTrain2(fxn,heatpump);
				return getPacketStrFromData(carrierFiveByteTrain0, frequency, prescale, defaultOCR)
						+ "-" + getPacketStrFromData(carrierFiveByteTrain1, frequency, prescale, defaultOCR)
						+ "-" + getPacketStrFromData(carrierFiveByteTrain2, frequency, prescale, defaultOCR);
			}

		}else if(remote_type == Remotes.CARRIER_002){

			// Sends the train, its inverse, then the train again. CARRIER_005, CARRIER_006 and
			// CARRIER_007 below repeat this shape with PTD_314, PTD_315 and PTD_317.
			int[] carrierFourByteTrain = PTD_311.Carrier4ByteTrain(fxn,heatpump);
			int[] carrierFourByteTrainInverse = PTD_311.Carrier4ByteTrainInverse(fxn,heatpump);
			int[] carrierFourByteTrain2 = PTD_311.Carrier4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(carrierFourByteTrain, frequency, prescale, defaultOCR)
					+ "-" + getPacketStrFromData(carrierFourByteTrainInverse, frequency, prescale, defaultOCR)
					+ "-" + getPacketStrFromData(carrierFourByteTrain2, frequency, prescale, defaultOCR);

		}else if(remote_type == Remotes.CARRIER_005){
			int[] carrier4BytesV1Train = PTD_314.Carrier4ByteTrain(fxn,heatpump);
			int[] carrier4BytesV1TrainInverse = PTD_314.Carrier4ByteTrainInverse(fxn,heatpump);
			int[] carrier4BytesV1Train2 = PTD_314.Carrier4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(carrier4BytesV1Train, frequency, prescale, defaultOCR)
					+ "-" + getPacketStrFromData(carrier4BytesV1TrainInverse, frequency, prescale, defaultOCR)
					+ "-" + getPacketStrFromData(carrier4BytesV1Train2, frequency, prescale, defaultOCR);
		}else if (remote_type == Remotes.CARRIER_006) {
			int[] carrier4BytesV2Train = PTD_315.Carrier4ByteTrain(fxn,heatpump);
			int[] carrier4BytesV2TrainInverse = PTD_315.Carrier4ByteTrainInverse(fxn,heatpump);
			int[] carrier4BytesV2Train2 = PTD_315.Carrier4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(carrier4BytesV2Train,frequency,prescale,defaultOCR)
					+ "-" + getPacketStrFromData(carrier4BytesV2TrainInverse,frequency,prescale,defaultOCR)
					+ "-" + getPacketStrFromData(carrier4BytesV2Train2,frequency,prescale,defaultOCR);
		}else if (remote_type == Remotes.CARRIER_007) {
			int[] carrier4BytesV3Train = PTD_317.Carrier4ByteTrain(fxn,heatpump);
			int[] carrier4BytesV3TrainInverse = PTD_317.Carrier4ByteTrainInverse(fxn,heatpump);
			int[] carrier4BytesV3Train2 = PTD_317.Carrier4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(carrier4BytesV3Train,frequency,prescale,defaultOCR)
					+ "-" + getPacketStrFromData(carrier4BytesV3TrainInverse,frequency,prescale,defaultOCR)
					+ "-" + getPacketStrFromData(carrier4BytesV3Train2,frequency,prescale,defaultOCR);
		}
		else if (remote_type == Remotes.RAR_5FA1){
			// RAR_5FA1 leads with the train returned by IRT_202.load(0), followed by the 28-byte
			// PTD_291 train.
			int[]  start = IRT_202.load(0);
			int[] hitachi = PTD_291.Hitachi28ByteDataTrain(fxn,heatpump);
			return getPacketStrFromData(start, frequency, prescale, defaultOCR) + "-" +
					getPacketStrFromData(hitachi, frequency, prescale, defaultOCR);

		}else if (remote_type == Remotes.RAR_5E1 ||
				remote_type == Remotes.RAR_5E2){
			// For RAR_5E1 and RAR_5E2 the 16-byte train is added after the 28-byte train only for
			// mode_change, or for either feature function while the extra mode is exactly
			// LeaveHome. Example: feature_activate with LeaveHome gives three trains, and with any
			// other mode gives two.
			if(fxn == Constants.Function.feature_activate ||
					fxn == Constants.Function.feature_deactivate) {
				if (Application.getExtraMode(heatpump).equals("LeaveHome")) {
					int[] start = IRT_202.load(0);
					int[] hitachi28Byte = PTD_291.Hitachi28ByteDataTrain(fxn, heatpump);
					int[] hitachi16Byte = PTD_291.Hitachi16ByteDataTrain(fxn, heatpump);
					return getPacketStrFromData(start, frequency, prescale, defaultOCR) + "-" +
							getPacketStrFromData(hitachi28Byte, frequency, prescale, defaultOCR) + "-" +
							getPacketStrFromData(hitachi16Byte, frequency, prescale, defaultOCR);
				} else {
					int[] start = IRT_202.load(0);
					int[] hitachi28Byte = PTD_291.Hitachi28ByteDataTrain(fxn, heatpump);
					return getPacketStrFromData(start, frequency, prescale, defaultOCR) + "-" +
							getPacketStrFromData(hitachi28Byte, frequency, prescale, defaultOCR);
				}
			}else if(fxn == Constants.Function.mode_change){
				int[]  start = IRT_202.load(0);
				int[] hitachi = PTD_291.Hitachi28ByteDataTrain(fxn,heatpump);
				int[] hitachi16Byte = PTD_291.Hitachi16ByteDataTrain(fxn,heatpump);
				return getPacketStrFromData(start, frequency, prescale, defaultOCR) + "-" +
						getPacketStrFromData(hitachi, frequency, prescale, defaultOCR) + "-" +
						getPacketStrFromData(hitachi16Byte, frequency, prescale, defaultOCR);
			}
			else {
				int[] start = IRT_202.load(0);
				int[] hitachi28Byte = PTD_291.Hitachi28ByteDataTrain(fxn, heatpump);
				return getPacketStrFromData(start, frequency, prescale, defaultOCR) + "-" +
						getPacketStrFromData(hitachi28Byte, frequency, prescale, defaultOCR);
			}

		}else if(remote_type == Remotes.IDEALAIR_700482 ||
				remote_type == Remotes.IDEALAIR_700478){


			// Two more IdealAir codes send PTD_402's 5-byte then 4-byte trains.
			int[] idealAir5ByteTrain = PTD_402.IdealAir5ByteTrain(fxn,heatpump);
			int[] idealAir4ByteTrain = PTD_402.IdealAir4ByteTrain(fxn,heatpump);
			return getPacketStrFromData(idealAir5ByteTrain, frequency, prescale, defaultOCR)+
					"-" + getPacketStrFromData(idealAir4ByteTrain, frequency, prescale, defaultOCR);
		}else if(remote_type == Remotes.AKB35149807 ||
				remote_type == Remotes.AKB73635606 ||
                remote_type == Remotes.AKB74375403){

		    // For these three AKB remotes, feature_activate and feature_deactivate send only the
		    // single feature train.
		    if(fxn == Constants.Function.feature_activate ||
                fxn == Constants.Function.feature_deactivate ) {
		        int[] akbAcOnTrain = PTD_030_10.LG4ByteTrainFeature(fxn,heatpump);
                return getPacketStrFromData(akbAcOnTrain, frequency, prescale, defaultOCR);
            }
		    else if(fxn == Constants.Function.Power_off) {
                // The train from IRT_280.load(4) must have at least 15 slots for these writes. Its
                // length, and so the count token, stays as load returned it.
                int[] akbAcOffTrain = IRT_280.load(4);
                // overwrite the trailing timing values of the loaded train
                akbAcOffTrain[11] =  0x88;
                akbAcOffTrain[12] =  0xc0;
                akbAcOffTrain[13] =  0x05;
                akbAcOffTrain[14] =  0x10;
                return getPacketStrFromData(akbAcOffTrain, frequency, prescale, defaultOCR);
            }
		    else {
                /*****
                 * Command for temp and fan speed change (or power on)
                 */
                int[] akbCommand1 = null;
                // Every function other than the feature and Power_off ones sends four trains: a
                // command train, the vertical vane train, the horizontal vane train and a closing
                // train. Only Power_on keeps its own command; all others are built as temp_change.
                // Example: fanspd_change yields LG4ByteTrain(temp_change) first. Both vane trains
                // are built whatever function was asked, so the packet always carries them.
                if (fxn == Constants.Function.Power_on)
                    akbCommand1 = PTD_030_10.LG4ByteTrain(Constants.Function.Power_on, heatpump);
                else {
                    akbCommand1 = PTD_030_10.LG4ByteTrain(Constants.Function.temp_change, heatpump);
                }
                /****
                 * vertical vane position
                 */
                int[] akbCommand2 = PTD_030_10.LG4ByteTrainVanes(Constants.Function.vVanes_change, heatpump);
                /****
                 * horizontal vane position
                 */
                int[] akbCommand3 = PTD_030_10.LG4ByteTrainVanes(Constants.Function.hVanes_change, heatpump);

                // The closing train comes from IRT_280_norm.load(4), with slots 11 to 14
                // overwritten by fixed values that differ from the Power_off ones.
                int[] akbCommand4 = IRT_280_norm.load(4);
                akbCommand4[11] = 0x88;
                akbCommand4[12] = 0xb0;
                akbCommand4[13] = 0x00;
                akbCommand4[14] = 0xb0;

                // Trains are joined in the order command, vertical vanes, horizontal vanes,
                // closing.
                return getPacketStrFromData(akbCommand1, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(akbCommand2, frequency, prescale, defaultOCR)
                        + "-" + getPacketStrFromData(akbCommand3, frequency, prescale, defaultOCR) + "-" + getPacketStrFromData(akbCommand4, frequency, prescale, defaultOCR);
            }
		}

		// Single-train path for remotes that no branch above matched. getData picks the train, and
		// null (no case, or a case that returns null) gives an empty packet, which also skips
		// custom timing.
		int[] trainData = getData(fxn, heatpump, remote_type);
		if(trainData == null){return "";}
		// Same layout as getPacketStrFromData, built here after the null check. Example: frequency
		// 38, prescale 8, defaultOCR 210 and train {0x55, 0x3} give "26 8 d2 2 55 3".
		String toReturn = Integer.toHexString(frequency) + " ";
		toReturn += Integer.toHexString(prescale) + " ";
		toReturn += Integer.toHexString(defaultOCR) + " ";
		toReturn += Integer.toHexString(trainData.length);
		for(int i = 0; i < trainData.length; i++){
			toReturn += " " + Integer.toHexString(trainData[i]);
		}
		return toReturn;
	}

	/**
	 * Renders one train as lowercase hex without padding or prefix: frequency, prescale,
	 * defaultOCR, the train length, then each value, all separated by single spaces. A negative
	 * value prints as eight hex digits of its two's complement, for example -1 as ffffffff. A null
	 * array throws NullPointerException at length. The header takes tokens 0 to 3, so the train
	 * starts at token 4, which replaceCustomIRTValues counts on.
	 */
	private static String getPacketStrFromData(int[] trainDataUsed,int frequency,int prescale,int defaultOCR){
		String toReturn = Integer.toHexString(frequency) + " ";
		toReturn += Integer.toHexString(prescale) + " ";
		toReturn += Integer.toHexString(defaultOCR) + " ";
		toReturn += Integer.toHexString(trainDataUsed.length);
		for(int i = 0; i < trainDataUsed.length; i++){
			toReturn += " " + Integer.toHexString(trainDataUsed[i]);
		}

		return toReturn;
	}

	/**
	 * Maps a remote and function to one train, and also answers the Daikin_preamble and
	 * Panasonic_preamble pseudo-functions that createPacketForRemote asks for in its range
	 * branches. Most cases return directly. CARRIER_003, and CARRIER_001 with an unlisted
	 * function, break out to the fallback at the end. A remote with no case returns null. Several
	 * cases read vane and extra-mode state from Application, and the WH_H2UE group can write
	 * airflow state back.
	 */
	public static int[] getData(Constants.Function fxn, String heatpump, Remotes remote_type){
		switch(remote_type){

			//Fujitsu
			case AR_REJ1E:
				// An extra mode exactly equal to "10C Heat" is checked first and overrides every
				// function, Power_off included, with the 10-byte train.
				if(Application.getExtraMode(heatpump).equals("10C Heat")){
					return PTD_361.fujitsu10ByteTrain(fxn, heatpump);
				}
				// feature_activate and Power_off share the 2-byte train.
				if(fxn == Constants.Function.feature_activate){
				    return PTD_361.fujitsu2ByteTrain(fxn, heatpump);
                }else if(fxn == Constants.Function.Power_off){
					return PTD_361.fujitsu2ByteTrain(fxn, heatpump);
				}else if(fxn == Constants.Function.vVanes_change){

						// For a vertical vane change the train depends on whether the vertical
						// vane is fixed: fixed sends the 2-byte train, otherwise the 10-byte
						// train.
						if(Application.isVaneFixV(heatpump)){
							return PTD_361.fujitsu2ByteTrain(fxn, heatpump);
						} else {
							return PTD_361.fujitsu10ByteTrain(fxn, heatpump);}

				} else {
					return PTD_361.fujitsu10ByteTrain(fxn, heatpump); //temperature change.. fan change.. mode change
				}

			case AR_DB1:
			case AR_JW19:
            case AR_JW28:
            case AR_JE4:
            case AR_NJ1:
            case AR_JE5:
            case AR_JW1:
            case AR_JW5:

				// A fixed vane on the axis being changed returns the 1-byte train before any
				// model-specific rule is tried.
				if((Application.isVaneFixV(heatpump) && fxn == Constants.Function.vVanes_change)
						|| (Application.isVaneFixH(heatpump) && fxn == Constants.Function.hVanes_change)){
					return PTD_004.fujitsu1ByteTrain(fxn, heatpump);
				} else {
				    //Handle JW19 and JW1, JE5, JW28 as a special case
                    Boolean special = false;
                    // special marks AR_JW19, AR_JW1, AR_JE5 and AR_JW28, whose vane changes follow
                    // their own rules below.
                    if((remote_type == Remotes.AR_JW19) || (remote_type == Remotes.AR_JW1) || (remote_type == Remotes.AR_JE5) || (remote_type == Remotes.AR_JW28))
                        special = true;
                    // For the non-special models, a vertical vane change sends the 9-byte train
                    // when the latest vane function is verSwingOff or verSwingOn.
                    // getLatestVaneFunction takes no heat pump argument.
                    if ((fxn == Constants.Function.vVanes_change && Application.getLatestVaneFunction() == Constants.vaneFunction.verSwingOff && !special ) ||
                        (fxn == Constants.Function.vVanes_change && Application.getLatestVaneFunction() == Constants.vaneFunction.verSwingOn && !special )) {
                        return PTD_004.fujitsu9ByteTrain(fxn, heatpump);
                    }
                    else if(special && fxn == Constants.Function.hVanes_change){
                        // On special models a horizontal change gives the 1-byte train, and a
                        // vertical change picks the JW19 swing or fix train according to
                        // isVaneSwingV.
                        return PTD_004.fujitsu1ByteTrain(fxn, heatpump);
                    }
                    else if(special && fxn == Constants.Function.vVanes_change) {
                        if (Application.isVaneSwingV(heatpump))
                            return PTD_004.fujitsuJW19SwingByteTrain(fxn, heatpump);
                        else
                            return PTD_004.fujitsuJW19FixByteTrain(fxn, heatpump);
                    }
                    else if (fxn == Constants.Function.Power_off || fxn == Constants.Function.hVanes_change || fxn == Constants.Function.vVanes_change) {
						// Reached by Power_off, by horizontal changes on non-special models, and
						// by vertical changes on non-special models whose latest vane function is
						// neither verSwingOff nor verSwingOn. Example: AR_DB1, vVanes_change, no
						// fixed vane, latest function some other value → 1-byte train.
						return PTD_004.fujitsu1ByteTrain(fxn, heatpump);

					} else if(fxn == Constants.Function.Power_on) {
						// Power_on and every remaining function end in the 9-byte train; both
						// branches make the same call.
						return PTD_004.fujitsu9ByteTrain(fxn, heatpump); //power on
					}
					else
                        return PTD_004.fujitsu9ByteTrain(fxn, heatpump);
				}

			case AR_REW1E:
			case AR_REW3E:
			case AR_REM3E:
			case AR_REM4E:
			    // feature_activate and Power_off both take the 2-byte train.
			    if(fxn == Constants.Function.feature_activate){
                        return PTD_003_AR_REM.fujitsu2ByteTrain(fxn, heatpump);
                    }
				else if(fxn == Constants.Function.Power_off){
					return PTD_003_AR_REM.fujitsu2ByteTrain(fxn, heatpump);
				}else if(fxn == Constants.Function.hVanes_change || fxn == Constants.Function.vVanes_change){

					// A fixed vane on either axis is enough: an hVanes_change with only the
					// vertical vane fixed still returns the 2-byte train.
					if(Application.isVaneFixH(heatpump) || Application.isVaneFixV(heatpump)){
						return PTD_003_AR_REM.fujitsu2ByteTrain(fxn, heatpump);
					} else {
						return PTD_003_AR_REM.fujitsu10ByteTrain(fxn, heatpump);}

				} else {
					return PTD_003_AR_REM.fujitsu10ByteTrain(fxn, heatpump); //temperature change.. fan change.. mode change
				}
			case AR_REG1U:
				if(fxn == Constants.Function.feature_activate){
				    // AR_REG1U makes the same decisions as the group above, using the
				    // PTD_003_reg1u builders.
				    return PTD_003_reg1u.fujitsu2ByteTrain(fxn, heatpump);
				}
                else if(fxn == Constants.Function.Power_off){
                    return PTD_003_reg1u.fujitsu2ByteTrain(fxn, heatpump);
                }else if(fxn == Constants.Function.hVanes_change || fxn == Constants.Function.vVanes_change){

                    if(Application.isVaneFixH(heatpump) || Application.isVaneFixV(heatpump)){
                        return PTD_003_reg1u.fujitsu2ByteTrain(fxn, heatpump);
                    } else {
                        return PTD_003_reg1u.fujitsu10ByteTrain(fxn, heatpump);}

                } else {
                    return PTD_003_reg1u.fujitsu10ByteTrain(fxn, heatpump); //temperature change.. fan change.. mode change
                }
			case AR_REF1E:
			case AR_REF1U:
			case AR_RED1U:
			case AR_JT2:
			case AR_PZ2:
			case AR_RAC1E:
			case AR_SY1:
			 case AR_REF3E:
                 case AR_RAE2E:
			case AR_RAF1E:
			case AR_RAH1E:
			case AR_RAH2E:
			case AR_REA1E:
             case AR_RY3:
             case AR_RY4:
             case AR_RY12:
             case AR_RY13:
            case AR_RCF1U:
				// feature_activate takes the 2-byte train only when the extra mode text does not
				// contain "10°C HEAT". With that mode it fails every test below and ends in the
				// 10-byte train.
				if(fxn == Constants.Function.feature_activate && !Application.getExtraMode(heatpump).contains("10°C HEAT")){
				    return PTD_003.fujitsu2ByteTrain(fxn, heatpump);
                }
                else if(fxn == Constants.Function.Power_off){
					return PTD_003.fujitsu2ByteTrain(fxn, heatpump);
				}else if(fxn == Constants.Function.hVanes_change || fxn == Constants.Function.vVanes_change){

					if(Application.isVaneFixH(heatpump) || Application.isVaneFixV(heatpump)){
						return PTD_003.fujitsu2ByteTrain(fxn, heatpump);
					} else {
						return PTD_003.fujitsu10ByteTrain(fxn, heatpump);}

				} else {
					return PTD_003.fujitsu10ByteTrain(fxn, heatpump); //temperature change.. fan change.. mode change
				}

            case AR_VA2:
                // AR_VA2 has a dedicated power-off train. Every other function gets the 8-byte
                // train.
                if(fxn == Constants.Function.Power_off){
                    return PTD_362.FujitsuPowerOffByteTrain(fxn, heatpump);
                }else {
                     return PTD_362.Fujitsu8ByteTrain(fxn, heatpump);
                }

			// Mitsubishi
		case RKW502A200B:
		case RKX502A001P:
		case RKX502A001K:
			// From here, many remotes map to exactly one builder, and the function is simply
			// passed through to it.
			return PTD_018.mitsubishi11ByteTrain(fxn,heatpump);

		case KM05C:
		case KM08A:
		case SG11D:
            case SG10A:
            case KM09E:
            case KM09A:
		     return PTD_002.mitsubishi13ByteTrain(fxn,heatpump);
		case MITSU_589:
			return PTD_210_589.Mitsubishi14ByteDataTrain(fxn,heatpump);
		case MITSU_615:
		case GREE_022:
			// GREE_022 shares MITSU_615's builder, so both produce the same train for the same
			// function and heat pump.
			return PTD_210_615.Mitsubishi14ByteDataTrain(fxn,heatpump);	
		case MITSU_590:
			return PTD_211.Mitsubishi8ByteDataTrain(fxn,heatpump);
        case MITSU_592:
            return PTD_213.Mitsubishi14ByteDataTrain(fxn,heatpump);
        case MITSU_593:
            return PTD_214.Mitsubishi14ByteDataTrain(fxn,heatpump);
        case MITSU_594:
            return PTD_215_594.Mitsubishi14ByteDataTrain(fxn,heatpump);
		case MITSU_624:
			return PTD_215_624.Mitsubishi14ByteDataTrain(fxn,heatpump);
        case MITSU_595:
            return PTD_216.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_596:
            return PTD_217.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_597:
            return PTD_219_597.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_598:
            return PTD_219_598.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_599:
            return PTD_219_599.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_600:
            return PTD_219_600.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_601:
            return PTD_219_601.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_603:
            return PTD_220_603.Mitsubishi8ByteDataTrain(fxn,heatpump);
        case MITSU_628:
            return PTD_220_628.Mitsubishi8ByteDataTrain(fxn,heatpump);
        case MITSU_630:
            return PTD_220_630.Mitsubishi8ByteDataTrain(fxn,heatpump);
		case MITSU_604:
			return PTD_221.Mitsubishi6ByteDataTrain(fxn,heatpump);
		case MITSU_605:
			return PTD_222.Mitsubishi8ByteDataTrain(fxn,heatpump);    
		case MITSU_607:
			return PTD_224.Mitsubishi10ByteDataTrain(fxn,heatpump);
		case MITSU_608:
			return PTD_225.Mitsubishi10ByteDataTrain(fxn,heatpump);
		case MITSU_609:
			return PTD_226.Mitsubishi11ByteDataTrain(fxn,heatpump);
		case MITSU_610:
			return PTD_227.Mitsubishi10ByteDataTrain(fxn,heatpump);
		case MITSU_611:
			return PTD_228.Mitsubishi11ByteDataTrain(fxn,heatpump);
		case MITSU_612:
			return PTD_229.Mitsubishi6ByteDataTrain(fxn,heatpump);
		case MITSU_613:
			return PTD_230_613.Mitsubishi6ByteDataTrain(fxn,heatpump);
                case MITSU_614:
			return PTD_230_614.Mitsubishi6ByteDataTrain(fxn,heatpump);
		case MITSU_626:
			return PTD_230_626.Mitsubishi6ByteDataTrain(fxn,heatpump);

		case MITSU_616:
			return PTD_231.Mitsubishi7ByteDataTrain(fxn,heatpump);
		case MITSU_617:
			return PTD_232.Mitsubishi7ByteDataTrain(fxn,heatpump);
		case MITSU_619:
			return PTD_234.Mitsubishi7ByteDataTrain(fxn,heatpump);
		case MITSU_621:
			return PTD_236.Mitsubishi6ByteDataTrain(fxn,heatpump);
		case MITSU_622:
		case GREE_019:
			// GREE_019 shares MITSU_622's builder.
			return PTD_237_622.Mitsubishi6ByteDataTrain(fxn,heatpump);
		case MITSU_625:
			return PTD_237_625.Mitsubishi6ByteDataTrain(fxn,heatpump);
		case MITSU_623:
			return PTD_238.Mitsubishi18ByteDataTrain(fxn,heatpump);
		case MITSU_627:
			return PTD_239.Mitsubishi8ByteDataTrain(fxn,heatpump);
        case MITSU_631:
            return PTD_240.Mitsubishi6ByteDataTrain(fxn,heatpump);
		case MITSU_632:
			return PTD_241.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case MITSU_633:
            return PTD_242.Mitsubishi11ByteDataTrain(fxn,heatpump);
		case MITSU_634:
			return PTD_243.Mitsubishi6ByteDataTrain(fxn,heatpump);
        case SG14a:
            return PTD_244.Mitsubishi18ByteDataTrain(fxn,heatpump);
        case FL32MA:
            return PTD_245.Mitsubishi17ByteDataTrain(fxn,heatpump);

		// Daikin
		case ARC403A2:
		case ARC417A3:
		case ARC417A14:
		case ARC417A15:
		case ARC423A18:
		case ARC433B71:
		case KRC113_5:
			// The preamble is returned only when that pseudo-function is requested, which
			// createPacketForRemote does for codes in its ARC433A1-to-Acson_0234 range.
			if(fxn == Constants.Function.Daikin_preamble) {
				return PTD_017.DiakinPreamble(heatpump);
			} else if(fxn != Constants.Function.hVanes_change && !Application.isVaneSwingH(heatpump)) {
				return PTD_017.Daikin13ByteTrain(fxn, heatpump);
			}
			else {
				return PTD_017.Daikin15ByteTrain(fxn, heatpump);
			}

		case  ARC433A1:
		case  ARC452A4:
		case  ARC452A21:
		case  ARC452A20:
		case  ARC452A19:
		case  ARC433A21:
		case  ARC433B70:
				// This group answers the preamble request and sends the 19-byte train for every
				// other function.
				if(fxn == Constants.Function.Daikin_preamble) {
					return PTD_006.DiakinPreamble(heatpump);
				}
				else {
					return PTD_006.Daikin19ByteTrain(fxn, heatpump);
				}
        case BRC4C160:
            // BRC4C160 follows the same preamble-or-train pattern, with a 15-byte train from
            // PTD_301.
            if(fxn == Constants.Function.Daikin_preamble) {
                return PTD_301.DiakinPreamble(heatpump);
            }
            else {
                return PTD_301.Daikin15ByteTrain(fxn, heatpump);
            }

		case  Acson_0234:
			// Acson_0234's code is the exclusive upper bound of the preamble range in
			// createPacketForRemote, so it arrives here through the single-train path and gets no
			// preamble.
			return PTD_023.acson18ByteTrain(fxn, heatpump);

			// Hitachi
			case RAR_3U1:
			case RAR_3U3:
				return PTD_016.Hitachi37ByteTrain(fxn, heatpump);
			case Hitachi_000:
				return PTD_286_1.Hitachi43ByteDataTrain(fxn, heatpump);
			case Hitachi_001:
				return PTD_286_2.Hitachi43ByteDataTrain(fxn, heatpump);
			case Hitachi_002:
				return PTD_286_3.Hitachi33ByteDataTrain(fxn, heatpump);
			case Hitachi_003:
				return PTD_286_4.Hitachi33ByteDataTrain(fxn, heatpump);
			case Hitachi_004:
				return PTD_286_5.Hitachi37ByteDataTrain(fxn, heatpump);
			case Hitachi_005:
				return PTD_287.Hitachi43ByteDataTrain(fxn, heatpump);
			case Hitachi_006:
				return PTD_289.Hitachi8ByteTrain(fxn, heatpump);
			case Hitachi_007:
				return PTD_290.Hitachi8ByteTrain(fxn, heatpump);
			case Hitachi_60618A:
				return PTD_293.Hitachi28ByteDataTrain(fxn, heatpump);

			// Carrier
			case R14AE:
			// feature_activate sends the B5 train, Power_off its own train, and every other
			// function the B2 train.
			case R51I10_BGE:
			case R91_BGE:
				if(fxn == Constants.Function.feature_activate){
					return PTD_008.carrierTypeB5Train(fxn, heatpump);
				}else if(fxn == Constants.Function.Power_off){
					return PTD_008.carrierTypePowerOffTrain(fxn, heatpump);
				}else {
					return PTD_008.carrierTypeB2Train(fxn, heatpump);
				}
			case RFL_0601NEHL:
				return PTD_009.carrierTypeCDTrain(fxn, heatpump);
			case CARRIER_001:
				// mode_change, vVanes_change and Power_on share Carrier5ByteTrain, while
				// temp_change and fanspd_change each have their own train. Power_off is handled in
				// createPacketForRemote before this switch is reached.
				if(fxn == Constants.Function.mode_change ||
						fxn == Constants.Function.vVanes_change ||
						fxn == Constants.Function.Power_on){
					return PTD_310.Carrier5ByteTrain(fxn, heatpump);
				}else if(fxn == Constants.Function.temp_change){
					return PTD_310.Carrier5ByteTrain1(fxn, heatpump);
				}else if(fxn == Constants.Function.fanspd_change){
					return PTD_310.Carrier5ByteTrain2(fxn, heatpump);
				}
				// Only functions other than the five listed above get here, and they leave the
				// switch to the fallback train.
				break;
			case CARRIER_003:
				break;
			case CARRIER_004:
				return PTD_313.carrier9bytesTrain(fxn, heatpump);
			case CARRIER_008:
				return PTD_318.carrier4bytesTrain(fxn, heatpump);
			case CARRIER_009:
				return PTD_319.carrier16bytesTrain(fxn, heatpump);
			case CARRIER_010:
				return PTD_320.carrier6bytesTrain(fxn, heatpump);

			// Panasonic
			case A75C2588:
			case A75C4143:
			case A75C4406:
			case A75C3177:
			case A75C3724:
			case A75C3662:
			case A75C3111:
			case A75C3887:
			case A75C3095:
			case A75C3109:
			case A75C3208:
			case A75C2610:
			case A75C2616:
				// These A75C remotes answer Panasonic_preamble here, and createPacketForRemote
				// requests it for the codes its A75C branches cover.
				if(fxn == Constants.Function.Panasonic_preamble){
					return PTD_021.PanasonicPreamble(heatpump);
				}else if(fxn == Constants.Function.feature_activate){
					// For feature_activate, only the two extra-mode strings tested here keep the
					// 19-byte train; any other mode gets the 8-byte train.
					if(Application.getExtraMode(heatpump).equals("")){
						return PTD_021.Panasonic19ByteTrain(fxn, heatpump);
					}else if(Application.getExtraMode(heatpump).equals("MILD DRY")){
						return PTD_021.Panasonic19ByteTrain(fxn, heatpump);
					}else {
						return PTD_021.Panasonic8ByteTrain(fxn, heatpump);
					}
				}else if(fxn == Constants.Function.feature_deactivate){
					// For feature_deactivate, MILD DRY keeps the 19-byte train, and every other
					// mode gets the dedicated deactivate train.
					if(Application.getExtraMode(heatpump).equals("MILD DRY")){
						return PTD_021.Panasonic19ByteTrain(fxn, heatpump);
					}else {
						return PTD_021.Panasonic8ByteTrainDeactivate(fxn, heatpump);
					}
				}else {
					return PTD_021.Panasonic19ByteTrain(fxn, heatpump);
				}
			case CZ_RWSC2:
			case CZ_RWSK2:
			case CZ_RWSL2:
			case CZ_RWST2:
			case CZ_RWSU2:
			case CZ_RWSY2:
				return PTD_080.Panasonic12ByteTrain(fxn, heatpump);

			// Sanyo
			case RCS_4HVPDXS4EE:
				return PTD_025.Sanyo19ByteTrain(fxn, heatpump);

			// LG
			case LG_000:
				// Each LG_00n remote uses its own PTD_030 variant, and LG_009 maps to PTD_030_11.
				return PTD_030.LG4ByteTrain(fxn, heatpump);
			case LG_001:
				return PTD_030_1.LG4ByteTrain(fxn, heatpump);
			case LG_002:
				return PTD_030_2.LG4ByteTrain(fxn, heatpump);
			case LG_003:
				return PTD_030_3.LG4ByteTrain(fxn, heatpump);
			case LG_004:
				return PTD_030_4.LG4ByteTrain(fxn, heatpump);
			case LG_005:
				return PTD_030_5.LG4ByteTrain(fxn, heatpump);
			case LG_006:
				return PTD_030_6.LG4ByteTrain(fxn, heatpump);
			case LG_007:
				return PTD_030_7.LG4ByteTrain(fxn, heatpump);
			case LG_008:
				return PTD_030_8.LG4ByteTrain(fxn, heatpump);
			case LG_009:
				return PTD_030_11.LG4ByteTrain(fxn, heatpump);

			// York
			case YORK_001:
				return PTD_068.York12ByteTrain(fxn, heatpump);

			// Haier
			case HAIER_000:
				// Only the HAIER codes not handled in createPacketForRemote appear here, each with
				// one data train and no lead train.
				return PTD_046.Heier6DataByteTrain(fxn, heatpump);
			case HAIER_004:
				return PTD_050.Heier7DataByteTrain(fxn, heatpump);
			case HAIER_005:
				return PTD_051.Heier7DataByteTrain(fxn, heatpump);
			case HAIER_008:
				return PTD_054.Heier6DataByteTrain(fxn, heatpump);
			case HAIER_009:
				return PTD_054_2.Heier5DataByteTrain(fxn, heatpump);
			case HAIER_010:
				return PTD_380.Heier14BByteDataTrain(fxn, heatpump);

			// Midea
			case MIDEA_002:
				// Only MIDEA_002 and MIDEA_005 reach this switch; the other MIDEA codes return
				// earlier in createPacketForRemote.
				return PTD_041.Midea11ByteTrain(fxn, heatpump);
			case MIDEA_005:
				return PTD_044.Midea6ByteTrain(fxn, heatpump);

			// TECO
			case TECO_000:
				// TECO_003 is built in createPacketForRemote, so the remaining TECO codes each get
				// one train here. GREE_020 shares TECO_001's builder.
				return PTD_250.TECO14ByteDataTrain(fxn, heatpump);
			case TECO_001:
			case GREE_020:
				return PTD_251.TECO6ByteDataTrain(fxn, heatpump);
			case TECO_002:
				return PTD_252.TECO6ByteDataTrain(fxn, heatpump);
			case TECO_004:
				return PTD_254_822.TECO4ByteDataTrain(fxn, heatpump);
			case TECO_005:
				return PTD_254_827.TECO4ByteDataTrain(fxn, heatpump);
			case TECO_006:
				return PTD_256.TECO5ByteDataTrain(fxn, heatpump);

			// Electrolux
			case Electrolux_000:
				// Electrolux_000 uses the same builder as MITSU_589.
				return PTD_210_589.Mitsubishi14ByteDataTrain(fxn, heatpump);

			// Trane
			case TRANE_000:
				// TRANE_002 is built earlier as four trains; the other TRANE codes get one train
				// each here.
				return PTD_260.Trane4ByteDataTrain(fxn, heatpump);
			case TRANE_001:
				return PTD_261.Trane9ByteDataTrain(fxn, heatpump);
			case TRANE_003:
				return PTD_263.Trane6ByteDataTrain(fxn, heatpump);

			// Loren Sebo
			case LOREN_SEBO:
				// Only horizontal vane changes take the swing train.
				if(fxn == Constants.Function.hVanes_change){
					return PTD_300.LorenSwingByteDataTrain(fxn, heatpump);
				}else {
					return PTD_300.Loren4ByteDataTrain(fxn, heatpump);
				}

			// TCL
			case TCL_000:
				// Each TCL code maps to its own builder with no choice by function.
				return PTD_350_1.TCL14ByteTrain(fxn, heatpump);
			case TCL_001:
				return PTD_350_2.TCL14ByteTrain(fxn, heatpump);
			case TCL_002:
				return PTD_350_3.TCL14ByteTrain(fxn, heatpump);
			case TCL_003:
				return PTD_351.TCL6ByteTrain(fxn, heatpump);
			case TCL_004:
				return PTD_353.TCL8ByteTrain(fxn, heatpump);

			// GoldStar
			case GoldStar_000:
				return PTD_340.GoldStar4ByteDataTrain(fxn, heatpump);

			// AUX
			case AUX_000:
				// Only Power_off and hVanes_change take the swing train. fanspd_change and the
				// default both return Aux6ByteTrain.
				if(fxn == Constants.Function.fanspd_change){
					return PTD_330.Aux6ByteTrain(fxn, heatpump);
				}else if(fxn == Constants.Function.Power_off || fxn == Constants.Function.hVanes_change){
					return PTD_330.Aux6ByteTrainSwing(fxn, heatpump);
				}else {
					return PTD_330.Aux6ByteTrain(fxn, heatpump);
				}
			case AUX_001:
				return PTD_331.Aux14ByteDataTrain(fxn, heatpump);
			case AUX_002:
				return PTD_333.Aux10ByteDataTrain(fxn, heatpump);
			case AUX_003:
				return PTD_334.Aux6ByteDataTrain(fxn, heatpump);
			case AUX_004:
				return PTD_335.Aux11ByteDataTrain(fxn, heatpump);

			// Friedrich
			case FRIEDRICH_000:
				// Power_on and temp_change take the base train, and Power_off takes
				// Friedrich4ByteTrain1.
				if(fxn == Constants.Function.Power_on || fxn == Constants.Function.temp_change){
					return PTD_390.Friedrich4ByteTrain(fxn, heatpump);
				}else if(fxn == Constants.Function.Power_off){
					return PTD_390.Friedrich4ByteTrain1(fxn, heatpump);
				}else if(Application.isVaneSwingH(heatpump)){
					// For the other functions the choice follows horizontal swing: swing on gives
					// Friedrich4ByteTrain2, swing off gives the base train.
					return PTD_390.Friedrich4ByteTrain2(fxn, heatpump);
				}else {
					return PTD_390.Friedrich4ByteTrain(fxn, heatpump);
				}

			// Whirlpool
			case WHIRLPOOL_000:
				return PTD_345.Whirlpool5ByteTrain(fxn, heatpump);

			// DeLonghi
			case DELONGHI_000:
				return PTD_280.DeLonghi9ByteTrain(fxn, heatpump);

			case SANYO_001:
			case SANYO_002:
			case SANYO_003:
			case SANYO_004:
			case SANYO_005:
			case SANYO_006:
			case SANYO_007:
			case SANYO_008:
			case SANYO_009:
			case SANYO_010:
			case SANYO_011:
			case SANYO_012:
			case SANYO_013:
			case SANYO_014:
				// All fourteen SANYO codes share one builder, so they produce the same train for
				// the same function and heat pump.
				return PTD_090.Sanyo17ByteTrain(fxn, heatpump);

			// National
			case NATIONAL_000:
				return PTD_281.National11ByteTrain(fxn, heatpump);

			// IdealAir
			case IDEALAIR_700485:
			case IDEALAIR_700490:
			case IDEALAIR_700495:
			case IDEALAIR_700492:
				// IdealAir codes that reach this switch split between PTD_400's 6-byte train and
				// PTD_401's 14-byte train.
				return PTD_400.IdealAir6ByteTrain(fxn, heatpump);
			case IDEALAIR_700500:
			case IDEALAIR_700505:
			case IDEALAIR_700510:
				return PTD_401.IdealAir14ByteDataTrain(fxn, heatpump);

			// Toshiba
			case WH_H2UE:
			case WH_H03JE:
			case WH_H06JE:
			case WH_L01SE:
			case WH_L03SE:
			case WH_L16SE:
			case WH_TA01JE:
			case WH_TA03NE:
			case WH_TA05LE:
				if(fxn == Constants.Function.feature_activate){

					// feature_activate sends the 5-byte train, and either vane function sends the
					// 2-byte train.
					return PTD_001.toshiba5ByteTrain(fxn,heatpump);

				}	else if(fxn == Constants.Function.vVanes_change || fxn == Constants.Function.hVanes_change){

					return PTD_001.toshiba2ByteTrain(fxn, heatpump);

			} else {
                    // For WH_TA05LE, a mode_change whose PTD_001 mode value is 4 first resets this
                    // heat pump's airflow in Application to AIR_FLOW_NORMAL. Because the reset
                    // happens before the airflow check, this same call returns toshiba4ByteTrain,
                    // and the reset stays in effect for later calls.
                    if (fxn == Constants.Function.mode_change && remote_type == Remotes.WH_TA05LE && PTD_001.getModeValue(heatpump) == 4)
                        Application.setLatestVanesAirflowFunctionForHeatpump(heatpump, Constants.airflow.AIR_FLOW_NORMAL);

					// Any airflow other than AIR_FLOW_NORMAL selects the 11-byte train.
					if(Application.getLatestVanesAirflowFunctionForHeatpump(heatpump) != Constants.airflow.AIR_FLOW_NORMAL){
					    Log.d("PacketGenerator", "Returning 11 byte train");
						return PTD_001.toshiba11ByteTrain(fxn, heatpump);
					}
					else {
					    Log.d("PacketGenerator", "Returning 9 byte train");
						return PTD_001.toshiba4ByteTrain(fxn, heatpump);
					}
				}
            case WH_H1UE:
                // For WH_H1UE the tests run in order and the first that holds returns. Power_off
                // and Power_on both take the 4-byte train.
                if(fxn == Constants.Function.Power_off){
                    return  PTD_019.toshiba4ByteTrain(fxn,heatpump);
                 }
                if(fxn == Constants.Function.Power_on){
                    return   PTD_019.toshiba4ByteTrain(fxn,heatpump);
                }
                // A vVanes_change always ends in the 2-byte train, with or without vertical swing.
                if(fxn == Constants.Function.vVanes_change && Application.isVaneSwingV(heatpump)){
                    return  PTD_019.toshiba2ByteTrain(fxn,heatpump);
                  }
                // This test is not limited to vane functions: when the latest vane function is
                // verSwingOff, any remaining function, for example temp_change, also gets the
                // 2-byte train.
                if(fxn == Constants.Function.vVanes_change || Application.getLatestVaneFunction() == Constants.vaneFunction.verSwingOff){
                    return  PTD_019.toshiba2ByteTrain(fxn,heatpump);
                }
                // && binds tighter than ||, so this reads as (fixed horizontal vane and a mode
                // containing Hi Power) or (swinging horizontal vane and a mode containing Eco).
                // contains matches the text anywhere in the mode string.
                if(Application.isVaneFixH(heatpump) && Application.getExtraMode(heatpump).contains("Hi Power")
                        ||
                        Application.isVaneSwingH(heatpump) && Application.getExtraMode(heatpump).contains("Eco")){
                    return PTD_019.toshiba9ByteTrain(fxn, heatpump);
                } else if(Application.isVaneFixH(heatpump) && Application.getExtraMode(heatpump).contains("Eco")) {
                    // A fixed horizontal vane with an Eco mode returns null, which
                    // createPacketForRemote turns into an empty packet.
                    return null;
                }
                 else if(!Application.isVaneFixH(heatpump) && !Application.isVaneFixV(heatpump) && Application.isVaneSwingV(heatpump)) {
                    // With neither axis fixed and vertical swing on, feature_activate gets the
                    // 7-byte train, and other functions get the 6-byte train while isVaneSwingV
                    // still reads true.
                    if(fxn == Constants.Function.feature_activate){
                        return PTD_019.toshiba7ByteTrain(fxn,heatpump);
                    }
                    if(Application.isVaneSwingV(heatpump) && fxn == Constants.Function.feature_activate){
                        return PTD_019.toshiba7ByteTrain(fxn,heatpump);
                     }
                    if(Application.isVaneSwingV(heatpump)){
                        return  PTD_019.toshiba6ByteTrain(fxn,heatpump);
                    }
                    else {
                        return  PTD_019.toshiba7ByteTrain(fxn,heatpump);
                    }
                }
                else {
                    // Everything else gets the 9-byte train; for example, temp_change with no vane
                    // fixed or swinging and a latest vane function other than verSwingOff.
                    return PTD_019.toshiba9ByteTrain(fxn, heatpump);
                }

				default:
					// A remote with no case yields null, and createPacketForRemote turns that into
					// an empty packet.
					return null;
		}

		// Reached by CARRIER_003 and by CARRIER_001 functions without their own train
		return PTD_312.carrier11bytesTrain(fxn, heatpump);
	}

	//Replace the IR timing values of each packet with the custom ones
	private static String replaceCustomIRTValues(String packets){
		// Packets are rebuilt by splitting on "-" and on single spaces. Tokens 0 to 3 (frequency,
		// prescale, OCR, count) and 4 (VER_LED) are kept, and tokens 5 to 14 (header slots CF_BDU to
		// LB_BO_RC) are replaced by the custom values.
		String new_packets = "";
        // Integer.toHexString never emits a minus sign, so "-" appears only as the separator
        // between trains, and each part holds one train.
        String[] all_packets = packets.split("-");
		for(int i=0;i<all_packets.length;i++) {
		    // A leading space would make split(" ") return an empty first token and shift every
		    // index by one, so it is removed before splitting.
		    if(all_packets[i].startsWith(" ")) //remove leading space, if required
                all_packets[i] = all_packets[i].substring(1);
		    // Tokens 0 to 3 are the header written by getPacketStrFromData, so index 5 is the
		    // second value of the train.
		    String[] splitString = all_packets[i].split(" ");
            // Each packet needs at least 15 tokens, so trains shorter than eleven values throw
            // ArrayIndexOutOfBoundsException. An empty packet string is returned before this.
            splitString[5] = Application.custom_CF_BDU;

            splitString[6] = Application.custom_BP_1_ON;
            splitString[7] = Application.custom_BP_1_OFF;
            splitString[8] = Application.custom_BP_0_ON;
            splitString[9] = Application.custom_BP_0_OFF;
            splitString[10] = Application.custom_LI_ON;
            splitString[11] = Application.custom_LI_OFF;
            splitString[12] = Application.custom_LO_ON;
            splitString[13] = Application.custom_LO_GAP;
            splitString[14] = Application.custom_LB_BO_RC;
            // Rejoins the tokens with single spaces and puts "-" before the first token of every
            // train after the first. This restores the input layout, with only tokens 5 to 14
            // changed and any tokens past 14 kept.
            for(int ii=0;ii<splitString.length;ii++) {
                if(ii==0) {
                    if(i > 0)
                        new_packets+="-" + splitString[ii];
                    else
                        new_packets+=splitString[ii];
                }
                    else
                    new_packets+=" "+splitString[ii];

            }
        }
		// The token and train counts match the input as long as the custom strings contain no
		// spaces and no "-".
		return new_packets;
	}
}
