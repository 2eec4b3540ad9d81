/*
 * Checks PacketGenerator.createUniversalPacket against the stored state of one heat pump, one
 * remote at a time. Each test stores settings through Application for HP, picks a remote, builds
 * the packet for one Function and reads bytes back by position. trains splits the packet on '-',
 * tokens splits a train on spaces, and slot parses one data byte as hex, so each assertion names a
 * byte by its index in the data. setUp gives every test the same start: Cool, 22 degrees, fan "2",
 * power on. The last two tests cover the custom IRT screen's effect on train headers and licence
 * expiry.
 */
package com.jaldatix.pebble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jaldatix.pebble.Constants.Function;
import com.jaldatix.pebble.activity.CustomIRTActivity;
import com.jaldatix.pebble.licence.PebbleLicenseModel;
import com.jaldatix.pebble.remote.Remotes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The IR packet core: the heat pump's stored state turned into the packet string, for a single-train
 * remote (Mitsubishi KM05C, getData), a preamble remote (Daikin ARC433A1, Panasonic A75C4406) and a
 * Gree four-train remote (YAA1FB_F). A train is "freq prescale OCR count v0 v1 ...": slot n is token n + 4.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketGeneratorTest {

    /**
     * Every test creates and targets only this heat pump; all Application setters and the
     * generator receive this name.
     */
    private static final String HP = "Lounge";

    @Before
    public void setUp() {
        TestSupport.reset();
        Application.createNewHeatpump(HP);
        Application.setActiveHeatpump(HP);
        // The baseline stored here is what the assertions start from; for example, ARC433A1 byte
        // 16 reads 0x31 only because Cool and power 1 are stored.
        Application.setMode("Cool", HP);
        Application.setTemp(22, HP);
        Application.setFanSpeed("2", HP);
        Application.setPowerState(1, HP);
    }

    /** The packet the app sends for the stored state, split into its trains. */
    private static String[] trains(Remotes remote, Function fxn) {
        // The remote is stored per heat pump before each build, so one test can compare several
        // remotes against the same stored state.
        Application.setRemote(remote, HP);
        // The arguments 1, 0, 8 are the same in every call in these tests; only fxn and the stored
        // state vary. A single-train remote yields a one-element array.
        return PacketGenerator.createUniversalPacket(1, 0, 8, fxn, HP).split("-");
    }

    private static String[] tokens(String train) {
        // Trimming first stops a space left at either end of a train after the '-' split from
        // becoming an empty token, which would shift every slot.
        return train.trim().split(" ");
    }

    private static int slot(String train, int n) {
        // Parsed as base 16, so a token "da" gives 218; a token that is not hex throws
        // NumberFormatException.
        return Integer.parseInt(tokens(train)[n + 4], 16);
    }

    private static int sum(String train, int from, int to) {
        // The range is inclusive at both ends, and only the low 8 bits are kept: bytes that sum to
        // 0x1a3 give 0xa3, the one-byte checksum the tests compare with the byte after the range.
        int s = 0;
        for (int i = from; i <= to; i++)
            s += slot(train, i);
        return s & 0xff;
    }

    @Test
    public void powerOnSetsThePowerBitInEachFamily() {
        String[] mitsu = trains(Remotes.KM05C, Function.Power_on);
        assertEquals(1, mitsu.length);
        // Masking with 32 isolates bit 5 of KM05C byte 16, its power flag.
        assertEquals(32, slot(mitsu[0], 16) & 32);

        String[] daikin = trains(Remotes.ARC433A1, Function.Power_on);
        assertEquals(2, daikin.length);
        // Token 3 is the header's count field, read as text; hex 13 is the 19 of the preamble.
        assertEquals("13", tokens(daikin[0])[3]); // the 19-slot preamble: 0x11 0xDA 0x27 ...
        assertEquals(0xda, slot(daikin[0], 12));
        assertEquals(0x31, slot(daikin[1], 16)); // Cool << 4 + power
        // The last data byte, 29, must equal the low byte of the sum of bytes 11 to 28.
        assertEquals(sum(daikin[1], 11, 28), slot(daikin[1], 29));

        String[] gree = trains(Remotes.YAA1FB_F, Function.Power_on);
        assertEquals(4, gree.length);
        // The power bit, value 8 in byte 11, must be set in both train 0 and train 2.
        assertEquals(8, slot(gree[0], 11) & 8);
        assertEquals(8, slot(gree[2], 11) & 8);

        String[] trane = trains(Remotes.TRANE_000, Function.Power_on);
        assertEquals(0x69, slot(trane[0], 12));
        // The set point is stored as an offset: 22 − 16 = 6 in byte 15.
        assertEquals(22 - 16, slot(trane[0], 15));
        String[] trane4 = trains(Remotes.TRANE_002, Function.Power_on);
        // This remote gives four trains, and its press code sits in train 1.
        assertEquals(4, trane4.length);
        assertEquals(0x02, slot(trane4[1], 13)); // the power press
    }

    @Test
    public void powerOffDiffersFromPowerOnOnlyInThePowerBit() {
        String mitsuOn = trains(Remotes.KM05C, Function.Power_on)[0];
        String daikinOn = trains(Remotes.ARC433A1, Function.Power_on)[1];
        String greeOn = trains(Remotes.YAA1FB_F, Function.Power_on)[0];
        // Power is switched off only after the on-trains are captured, so each pair below differs
        // in stored state only by power.
        Application.setPowerState(0, HP);

        // XOR leaves only the bits that differ between on and off; exactly 32 proves nothing else
        // in byte 16 changed.
        assertEquals(32, slot(mitsuOn, 16) ^ slot(trains(Remotes.KM05C, Function.Power_off)[0], 16));
        // ARC433A1 byte 16 goes from 0x31 on to 0x30 off, so the XOR is exactly 1.
        assertEquals(1, slot(daikinOn, 16) ^ slot(trains(Remotes.ARC433A1, Function.Power_off)[1], 16));
        String[] gree = trains(Remotes.YAA1FB_F, Function.Power_off);
        assertEquals(8, slot(greeOn, 11) ^ slot(gree[0], 11));
        assertEquals(0, slot(gree[2], 11) & 8);

        // a stored off state stays off on other commands
        assertEquals(0, slot(trains(Remotes.GREE_009, Function.temp_change)[0], 11) & 0xf);
        // With power stored as 0, a temp_change on either remote must leave the low nibble of byte
        // 11 clear.
        assertEquals(0, slot(trains(Remotes.GREE_012, Function.temp_change)[0], 11) & 0xf);
        // no mode code or fixed bit sits on the power bit
        Application.setMode("Heat", HP);
        // With Heat stored, byte 12 bit 7 must stay clear when off.
        assertEquals(0, slot(trains(Remotes.MITSU_632, Function.Power_off)[0], 12) & 0x80);
        assertEquals(0, slot(trains(Remotes.TCL_002, Function.Power_off)[0], 16) & 4);
        // Seeing bit 2 set on Power_on confirms it is the bit that the off check found clear.
        assertEquals(4, slot(trains(Remotes.TCL_002, Function.Power_on)[0], 16) & 4);
    }

    @Test
    public void temperatureChangeEncodesTheSetPoint() {
        // seen holds two readings per remote, first at 20 then at 24 degrees: indexes 0 and 1 for
        // KM05C, 2 and 3 for ARC433A1, 4 and 5 for YAA1FB_F.
        int[] seen = new int[6];
        for (int i = 0; i < 2; i++) {
            Application.setTemp(i == 0 ? 20 : 24, HP);
            seen[i] = slot(trains(Remotes.KM05C, Function.temp_change)[0], 18);
            String daikin = trains(Remotes.ARC433A1, Function.temp_change)[1];
            seen[2 + i] = slot(daikin, 17);
            // The checksum is checked again for each set point, because byte 17 is inside its
            // range.
            assertEquals(sum(daikin, 11, 28), slot(daikin, 29));
            String[] gree = trains(Remotes.YAA1FB_F, Function.temp_change);
            seen[4 + i] = slot(gree[0], 12);
            // Train 2 must repeat train 0's set point byte.
            assertEquals(seen[4 + i], slot(gree[2], 12));
        }
        // KM05C: set point - 16 (Cool minimum); Daikin: twice the set point; Gree: round((t-16)*1.8)+32
        assertArrayEquals(new int[]{4, 8, 40, 48, 39, 46}, seen);
    }

    @Test
    public void modeChangeEncodesTheMode() {
        Application.setMode("Heat", HP);
        // KM05C holds the mode from bit 3 of byte 17: Heat is 1 << 3 = 8, and Cool is 3 << 3 = 24.
        assertEquals(1 << 3, slot(trains(Remotes.KM05C, Function.mode_change)[0], 17));
        // ARC433A1 byte 16 is the mode in the high nibble plus power in bit 0: Heat gives 0x41,
        // Cool gives 0x31.
        assertEquals(0x41, slot(trains(Remotes.ARC433A1, Function.mode_change)[1], 16));
        // YAA1FB_F holds the mode in the low three bits of byte 11: Heat is 4, Cool is 1.
        assertEquals(4, slot(trains(Remotes.YAA1FB_F, Function.mode_change)[0], 11) & 7);
        Application.setMode("Cool", HP);
        assertEquals(3 << 3, slot(trains(Remotes.KM05C, Function.mode_change)[0], 17));
        assertEquals(0x31, slot(trains(Remotes.ARC433A1, Function.mode_change)[1], 16));
        assertEquals(1, slot(trains(Remotes.YAA1FB_F, Function.mode_change)[0], 11) & 7);
    }

    @Test
    public void fanSpeedChangeEncodesTheSpeed() {
        Application.setFanSpeed("1", HP);
        // Speed "1" gives 1 in the low three bits of KM05C byte 20, 3 in the high nibble of
        // ARC433A1 byte 19, 1 in bits 4 and 5 of YAA1FB_F byte 11, and 0x10 in its train 3 byte
        // 13.
        assertEquals(1, slot(trains(Remotes.KM05C, Function.fanspd_change)[0], 20) & 7);
        assertEquals(3, slot(trains(Remotes.ARC433A1, Function.fanspd_change)[1], 19) >> 4);
        String[] gree = trains(Remotes.YAA1FB_F, Function.fanspd_change);
        assertEquals(1, (slot(gree[0], 11) >> 4) & 3);
        assertEquals(0x10, slot(gree[3], 13));
        // For this remote, speed "1" puts 3 in the top two bits of byte 12.
        assertEquals(3, slot(trains(Remotes.WHIRLPOOL_000, Function.fanspd_change)[0], 12) >> 6);

        // High is the top speed
        Application.setFanSpeed("3", HP);
        // Trains built at "3" are compared whole with those built for "High", so any byte that
        // differs, checksums included, fails.
        String lgTop = trains(Remotes.LG_000, Function.fanspd_change)[0];
        String haierTop = trains(Remotes.HAIER_002, Function.fanspd_change)[1];
        Application.setFanSpeed("High", HP);
        assertEquals(lgTop, trains(Remotes.LG_000, Function.fanspd_change)[0]);
        assertEquals(haierTop, trains(Remotes.HAIER_002, Function.fanspd_change)[1]);

        Application.setFanSpeed("4", HP);
        // Speed "4" gives 4 in KM05C byte 20 and 6 in the ARC433A1 high nibble.
        assertEquals(4, slot(trains(Remotes.KM05C, Function.fanspd_change)[0], 20) & 7);
        assertEquals(6, slot(trains(Remotes.ARC433A1, Function.fanspd_change)[1], 19) >> 4);
        gree = trains(Remotes.YAA1FB_F, Function.fanspd_change);
        assertEquals(3, (slot(gree[0], 11) >> 4) & 3); // byte1 holds 0-3
        assertEquals(0x40, slot(gree[3], 13)); // the second press carries the full speed
        // second-press checksum: low nibbles of its 5-byte train's data + high nibbles of bytes 11-13 + 10
        int c = 10 + (slot(gree[3], 13) >> 4);
        for (int i = 11; i <= 14; i++)
            c += slot(gree[2], i) & 0xf;
        assertEquals((c & 0xf) << 4, slot(gree[3], 14));
    }

    @Test
    public void checkBytesAndAutoCodesFitTheirProtocols() {
        // Hitachi: the byte after the set point is its complement
        String hitachi = trains(Remotes.Hitachi_001, Function.temp_change)[0];
        // On an int, ~ also sets all the high bits, so & 0xff keeps the one-byte complement: a set
        // point byte 0x2c must be followed by 0xd3.
        assertEquals(~slot(hitachi, 24) & 0xff, slot(hitachi, 25));
        // LG: the checksum is the nibble sum masked to four bits
        String lg = trains(Remotes.LG_001, Function.temp_change)[0];
        int nibbles = 0;
        // Both nibbles of bytes 11 to 13 are added. For example, 0x88, 0x0a and 0x53 give
        // 8+8+10+0+3+5 = 34; its low nibble 2 means byte 14 must be 0x20.
        for (int i = 11; i <= 13; i++)
            nibbles += (slot(lg, i) & 0xf) + (slot(lg, i) >> 4);
        assertEquals((nibbles & 0xf) << 4, slot(lg, 14));
        // Samsung: the power bit stays inside its byte
        String samsung = trains(Remotes.SAMSUNG_004, Function.Power_on)[0];
        // slot parses the whole token, so a value above 0xff would mean the power bit had carried
        // into a third hex digit.
        assertTrue(slot(samsung, 11) <= 0xff);
        assertEquals(0x20, slot(samsung, 11) & 0x20);
        // Auto sends the remote's own auto set point and fan code
        Application.setMode("Auto", HP);
        assertEquals(0xa8, slot(trains(Remotes.SANYO_001, Function.Power_on)[0], 17));
        assertEquals(26, slot(trains(Remotes.DELONGHI_000, Function.temp_change)[0], 12));
        Application.setFanSpeed("Auto", HP);
        // With fan Auto as well, the top two bits of byte 12 must be 0.
        assertEquals(0, slot(trains(Remotes.CARRIER_008, Function.temp_change)[0], 12) >> 6);
    }

    @Test
    public void aFixedVaneKeepsItsPositionOnOtherCommands() {
        Application.setVanesFixV(true, HP);
        for (Remotes remote : new Remotes[] { Remotes.GREE_002, Remotes.YAA1FB }) {
            // The vVanes_change comes first so that the temp_change after it is checked against a
            // vane that has already moved; the low nibble of train 1 byte 11 must not change
            // again.
            int moved = slot(trains(remote, Function.vVanes_change)[1], 11) & 0xf;
            assertEquals(moved, slot(trains(remote, Function.temp_change)[1], 11) & 0xf);
        }
    }

    @Test
    public void vaneAutoClearsBothSwings() {
        // Both swings are switched on first, so Auto is the only thing that can make the codes
        // below zero.
        Application.setVanesSwingV(true, HP);
        Application.setVanesSwingH(true, HP);
        Application.setVanesAuto(true, HP);
        // KM05C holds the vertical vane in bits 3 to 5 of byte 20.
        assertEquals(0, (slot(trains(Remotes.KM05C, Function.vanes_change)[0], 20) >> 3) & 7);
        String daikin = trains(Remotes.ARC433A1, Function.vanes_change)[1];
        // For ARC433A1, the low nibble of byte 19 is the vertical code and all of byte 20 is the
        // horizontal code.
        assertEquals(0, slot(daikin, 19) & 0xf);
        assertEquals(0, slot(daikin, 20));
        String[] gree = trains(Remotes.YAA1FB_F, Function.vanes_change);
        // For YAA1FB_F, the swing flag is 0x40 in train 0 byte 11, and the swing codes are in
        // train 1 byte 11.
        assertEquals(0, slot(gree[0], 11) & 0x40);
        assertEquals(0, slot(gree[1], 11));
    }

    @Test
    public void horizontalVaneSwingSetsOnlyTheHorizontalCode() {
        Application.setVanesSwingH(true, HP);
        // The KM05C horizontal vane is the high nibble of byte 19, and swing there is 12.
        assertEquals(12, slot(trains(Remotes.KM05C, Function.hVanes_change)[0], 19) >> 4);
        String daikin = trains(Remotes.ARC433A1, Function.hVanes_change)[1];
        assertEquals(0xf, slot(daikin, 20));
        assertEquals(0, slot(daikin, 19) & 0xf);
        String[] gree = trains(Remotes.YAA1FB_F, Function.hVanes_change);
        assertEquals(0x40, slot(gree[0], 11) & 0x40);
        // Horizontal swing gives 0x10 in train 1 byte 11, against 0x01 for vertical swing.
        assertEquals(0x10, slot(gree[1], 11));
    }

    @Test
    public void verticalVaneSwingSetsOnlyTheVerticalCodeAndFixedStepsPerPress() {
        Application.setVanesSwingV(true, HP);
        // 7 in bits 3 to 5 of KM05C byte 20 marks vertical swing.
        assertEquals(7, (slot(trains(Remotes.KM05C, Function.vVanes_change)[0], 20) >> 3) & 7);
        String daikin = trains(Remotes.ARC433A1, Function.vVanes_change)[1];
        assertEquals(0xf, slot(daikin, 19) & 0xf);
        assertEquals(0, slot(daikin, 20));
        String[] gree = trains(Remotes.YAA1FB_F, Function.vVanes_change);
        assertEquals(0x40, slot(gree[0], 11) & 0x40);
        assertEquals(0x01, slot(gree[1], 11));

        // a fixed vertical vane moves one position (1..5) on each press
        Application.setVanesFixV(true, HP);
        // Each vVanes_change build moves the stored position, so two identical calls give two
        // positions in a row: 3 goes to 4, and 5 wraps to 5 % 5 + 1 = 1.
        int first = (slot(trains(Remotes.KM05C, Function.vVanes_change)[0], 20) >> 3) & 7;
        int second = (slot(trains(Remotes.KM05C, Function.vVanes_change)[0], 20) >> 3) & 7;
        assertTrue(first >= 1 && first <= 5);
        assertEquals(first % 5 + 1, second);
    }

    @Test
    public void extraFeatureOnSendsTheFeatureCode() {
        Application.setExtraMode("ECO NAVI", HP);
        // This feature on A75C4406 gives two trains: a fixed preamble, then the feature train.
        String[] panasonic = trains(Remotes.A75C4406, Function.feature_activate);
        assertEquals(2, panasonic.length);
        assertEquals(6, slot(panasonic[0], 18)); // the fixed preamble
        assertEquals("13", tokens(panasonic[1])[3]); // the 8-byte feature train
        assertEquals(0x68, slot(panasonic[1], 16));
        assertEquals(0xf2, slot(panasonic[1], 17));
        // Byte 18 is the low byte of the sum of bytes 11 to 17.
        assertEquals(sum(panasonic[1], 11, 17), slot(panasonic[1], 18));

        Application.setExtraMode("Powerful", HP);
        // Powerful sets ARC433A1 byte 24 to 1, and Turbo sets YAA1FB_F train 0 byte 13 to 0x10.
        assertEquals(1, slot(trains(Remotes.ARC433A1, Function.feature_activate)[1], 24));
        Application.setExtraMode("Turbo", HP);
        assertEquals(0x10, slot(trains(Remotes.YAA1FB_F, Function.feature_activate)[0], 13));
    }

    @Test
    public void extraFeatureOffSendsTheDeactivateCodeThenTheStateWithoutIt() {
        // as the app does: the packet is built with the feature still stored, then the feature is cleared
        Application.setExtraMode("ECO NAVI", HP);
        String panasonic = trains(Remotes.A75C4406, Function.feature_deactivate)[1];
        // The deactivate code 0x52 0x33 sits in bytes 16 and 17, where activate put 0x68 0xf2, and
        // it keeps the same checksum rule.
        assertEquals(0x52, slot(panasonic, 16));
        assertEquals(0x33, slot(panasonic, 17));
        assertEquals(sum(panasonic, 11, 17), slot(panasonic, 18));

        Application.setExtraMode("", HP);
        // Once the feature is cleared, a later mode_change must carry 0 in each remote's feature
        // byte.
        assertEquals(0, slot(trains(Remotes.ARC433A1, Function.mode_change)[1], 24));
        assertEquals(0, slot(trains(Remotes.YAA1FB_F, Function.mode_change)[0], 13));
    }

    @Test
    public void noRemoteGivesNoPacket() {
        Application.setRemote(Remotes.NONE, HP);
        // Remotes.NONE gives an empty packet instead of trains, both without and with useCustomIRT
        // set.
        assertEquals("", PacketGenerator.createUniversalPacket(1, 0, 8, Function.Power_on, HP));
        // useCustomIRT is a static field, so it is set directly instead of through the screen.
        Application.useCustomIRT = true;
        assertEquals("", PacketGenerator.createUniversalPacket(1, 0, 8, Function.Power_on, HP));
    }

    @Test
    public void customIrtFieldsLandOnTheHeaderSlotsTheyAreNamedAfter() {
        Application.setRemote(Remotes.GREE_009, HP); // PTD_060 on IRTS/IRT_48
        // The plain packet is captured before the activity changes any setting, as the baseline
        // for the token comparison.
        String plain = PacketGenerator.createUniversalPacket(1, 0, 8, Function.Power_on, HP);
        // setup() takes the activity through create, start and resume, so its fields hold the
        // remote's timing values before they are read.
        CustomIRTActivity activity = Robolectric.buildActivity(CustomIRTActivity.class).setup().get();
        int[] ids = {R.id.CF_BDU_ET, R.id.BP_1_ON_ET, R.id.BP_1_OFF_ET, R.id.BP_0_ON_ET, R.id.BP_0_OFF_ET,
                R.id.LI_ON_ET, R.id.LI_OFF_ET, R.id.LO_ON_ET, R.id.LO_GAP_ET, R.id.LB_BO_RC_ET};
        String[] shown = new String[10];
        for (int i = 0; i < 10; i++)
            shown[i] = ((EditText) activity.findViewById(ids[i])).getText().toString();
        // IRT_48: CF_BDU 4, BP_1_ON 13, BP_1_OFF 29, BP_0_ON 13, BP_0_OFF 10, LI_ON 83, LI_OFF 59, LO_ON 13, LO_GAP 92, LB_BO_RC 10
        assertArrayEquals(new String[]{"4", "D", "1D", "D", "A", "53", "3B", "D", "5C", "A"}, shown);

        for (int i = 0; i < 10; i++)
            ((EditText) activity.findViewById(ids[i])).setText("C" + i);
        activity.findViewById(R.id.saveCustomIRTButton).performClick();
        assertTrue(Application.useCustomIRT);

        String[] custom = tokens(PacketGenerator.createUniversalPacket(1, 0, 8, Function.Power_on, HP));
        String[] expected = tokens(plain);
        for (int i = 0; i < 10; i++)
            expected[5 + i] = "c" + i; // v1 = CF_BDU ... v10 = LB_BO_RC; v0 = VER_LED stays
        // The packet carries the typed values as "c0" to "c9" in tokens 5 to 14; every other
        // token, data included, must match the plain packet.
        assertArrayEquals(expected, custom);

        // The custom header applies to every train of a multi-train remote, with "1" in token 4 of
        // each ARC433A1 train.
        for (String train : trains(Remotes.ARC433A1, Function.Power_on)) {
            assertEquals("1", tokens(train)[4]);
            assertEquals("c0", tokens(train)[5]);
            assertEquals("c9", tokens(train)[14]);
        }
    }

    @Test
    public void licenceExpiresOnItsDayAndIsUnknownWithoutAServerDate() {
        int today = 17100;
        // The server date is noon of day 17100, counted in milliseconds from the epoch; blinkup
        // dates are given as day numbers on the same count.
        Application.setServerDate(new Date(today * 86400000L + 12 * 3600000L));
        Application.setBlinkupDate(today + 30, HP);
        PebbleLicenseModel valid = new PebbleLicenseModel(HP);
        assertFalse(valid.isExpired());
        // A blinkup date 30 days ahead is not expired and reports 30 days left.
        assertEquals(30, valid.getDaysTillExpires());

        Application.setBlinkupDate(today, HP);
        // A blinkup date equal to today already counts as expired, and so does one in the past.
        assertTrue(new PebbleLicenseModel(HP).isExpired());
        Application.setBlinkupDate(today - 5, HP);
        assertTrue(new PebbleLicenseModel(HP).isExpired());

        Application.setServerDate(null);
        PebbleLicenseModel unknown = new PebbleLicenseModel(HP);
        assertFalse(unknown.isExpired());
        // With no server date, the licence reads as not expired, and the days left are -1.
        assertEquals(-1, unknown.getDaysTillExpires());
    }
}
