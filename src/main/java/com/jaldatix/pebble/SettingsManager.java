/*
 * Answers per-remote capability questions from hard-coded switch tables keyed by the Remotes enum:
 * the highest and lowest settable temperature for each mode, and the lists of fan speeds, modes,
 * vane settings and extra features. getRemoteMaxTemp and getRemoteMinTemp join two lookups. They
 * read the current mode string and the Remotes value for a heatpump key from Application, then
 * index the matching temperature row at a slot fixed by the mode. Each table method fills a fresh
 * ArrayList from one switch group and returns it as a new array, so there is no shared state and
 * no required call order. The last method compares a temperature reading with the stored alarm
 * limits and raises at most one notification.
 */
package com.jaldatix.pebble;

import android.content.Context;

import com.jaldatix.pebble.factory.NotificationFactory;
import com.jaldatix.pebble.remote.Remotes;

import java.util.ArrayList;

/**
 * Has no fields, and every member is static, so each result depends only on the arguments and on
 * what Application returns at the moment of the call. A remote missing from a given switch is
 * never an error in this class. That table simply comes back as a zero-length array, and the two
 * temperature getters turn an empty row into their fixed defaults. Because the switches are
 * separate, the same constant can sit in different groups in different tables, and each table has
 * to be edited on its own.
 */
public class SettingsManager {

    /**
     * Returns the highest temperature allowed for the remote and mode stored for this heat pump. The
     * result falls back to 28 whenever no number can be read: an unrecognised mode string, a
     * remote with no row in RemoteMaxTemp (empty array), or an entry that is not an integer.
     */
    public static int getRemoteMaxTemp(String heatpump) {
        // The mode is compared below with String.equals, which is exact and case-sensitive, so a
        // stored value such as "auto" or "Heat " matches no branch and leaves the default. A null
        // mode makes the first equals call throw inside the try; that exception is caught, so the
        // result is again the default rather than a crash.
        String mode = Application.getMode(heatpump);
        // This lookup runs before the try, so its failures are not absorbed. If
        // Application.getRemote returns null, the switch in RemoteMaxTemp throws
        // NullPointerException, and it propagates to the caller. Otherwise the returned array
        // holds either five entries in slot order Auto, Heat, Cool, Fan, Dry, or none at all for a
        // remote that has no case.
        String mode_max_temps[] = RemoteMaxTemp(Application.getRemote(heatpump));

        // Worked fallback: for a remote with no row, a stored mode of "Auto" makes the branch
        // below read index 0 of a zero-length array. That throws ArrayIndexOutOfBoundsException
        // before the assignment completes, so this initial 28 is what reaches the return.
        int max_temp = 28;
        try {
            // The six tests are independent ifs rather than else-ifs, but the mode strings are all
            // different, so at most one parseInt runs per call. Slot indexes follow the row
            // layout: 0 Auto, 1 Heat, 2 Cool, 3 Fan, 4 Dry. Example: ARC417A3 in Cool reads index
            // 2, "32", and returns 32; the same remote in Heat reads index 1, "28", and returns
            // 28.
            if (mode.equals("Auto")) {
                max_temp = Integer.parseInt(mode_max_temps[0]);
            }
            if (mode.equals("Heat")) {
                max_temp = Integer.parseInt(mode_max_temps[1]);
            }
            if (mode.equals("Cool")) {
                max_temp = Integer.parseInt(mode_max_temps[2]);
            }
            if (mode.equals("Fan")) {
                max_temp = Integer.parseInt(mode_max_temps[3]);
            }
            if (mode.equals("Dry")) {
                max_temp = Integer.parseInt(mode_max_temps[4]);
            }
            // Therm has no slot of its own in the five-entry rows, so it reuses the Auto limit at
            // index 0. Example: IDEALAIR_700480, whose list from getRemoteModes contains Therm,
            // resolves to "30" here. For BRC4C160, Therm and Auto both resolve to 25 rather than
            // the 32 of its other modes.
            if (mode.equals("Therm")) {
                max_temp = Integer.parseInt(mode_max_temps[0]);
            }
        } catch (Exception e) {
        }

        // The catch wraps all six branches, so an exception from any of them falls through to this
        // line. max_temp is then still 28, because the failing parseInt or array access happens
        // before its assignment.
        return max_temp;
    }

    /**
     * Builds the per-mode maximum row for one remote. Every group below adds exactly five strings,
     * in the slot order Auto, Heat, Cool, Fan, Dry, and getRemoteMaxTemp depends on that order
     * when it indexes. Values are kept as text and are parsed only by the caller, so a non-numeric
     * entry would show up there as the 28 fallback rather than as an error here. There is no
     * default branch: an unlisted constant yields a zero-length array, and a null argument throws
     * at the switch.
     */
    public static String[] RemoteMaxTemp(Remotes remote) {
        ArrayList<String> values = new ArrayList<String>();

        // Java rejects a constant that appears in two case labels of the same switch at compile
        // time, so each remote can belong to only one group here. Moving a remote means deleting
        // its label from the old group. Fall-through happens only across the stacked labels; each
        // group ends in break, so no row runs on into the next group's values.
        switch (remote) {
            case AR_REF1E:
            case AR_REF3E:
            case AR_REF1U:
            case AR_REG1U:
            case AR_REJ1E:
            case AR_JT2:
            case AR_PZ2:
            case AR_RAC1E:
            case AR_RAE2E:
            case AR_RAF1E:
            case AR_RAH1E:
            case AR_RAH2E:
            case AR_REA1E:
            case AR_RY3:
            case AR_RY4:
            case AR_RY12:
            case AR_RY13:
            case AR_SY1:
            case AR_RED1U:
            case AR_RCF1U:
            case AR_VA2:
                // When the limit does not depend on mode, a row repeats one value in all five
                // slots. getRemoteMaxTemp still indexes by mode, so every mode in this group,
                // Therm included through slot 0, returns 30.
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // This group holds the same all-30 row as the group above. Moving a constant between
            // the two therefore changes nothing in this method, although these groupings differ in
            // the other tables.
            case AR_JE4:
            case AR_DB1:
            case AR_NJ1:
            case AR_JW19:
            case AR_JW28:
            case AR_JE5:
            case AR_JW1:
            case AR_JW5:
            case AR_REM3E:
            case AR_REW3E:
            case AR_REW1E:
            case AR_REM4E:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // KM05C, KM08A, KM09A and KM09E allow 31 in every mode, one degree above the common
            // all-30 rows. In RemoteMinTemp the same four share an all-16 row with SG10A and
            // SG11D, which here sit in a separate 30 group.
            case KM05C:
            case KM08A:
            case KM09A:
            case KM09E:
                values.add("31");
                values.add("31");
                values.add("31");
                values.add("31");
                values.add("31");
                break;

            case SG10A:
            case SG11D:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // The three MITSU groups at this point carry identical all-30 rows, so which of them a
            // MITSU constant is listed in has no effect on this method's result. Their split
            // matters in RemoteMinTemp, where the MITSU constants fall into 16, 17 and 18 rows.
            case MITSU_589:
            case MITSU_615:
            case MITSU_593:
            case MITSU_594:
            case MITSU_617:
            case MITSU_628:
            case MITSU_631:
            case MITSU_624:
            case MITSU_633:
            case MITSU_616:
            case MITSU_623:
            case MITSU_626:
            case MITSU_632:
            case MITSU_634:
            case MITSU_592:
            case MITSU_619:
            case MITSU_630:
            case MITSU_590:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case MITSU_595:
            case MITSU_596:
            case MITSU_597:
            case MITSU_598:
            case MITSU_599:
            case MITSU_600:
            case MITSU_601:
            case MITSU_603:
            case MITSU_604:
            case MITSU_605:
            case MITSU_607:
            case MITSU_608:
            case MITSU_609:
            case MITSU_610:
            case MITSU_611:
            case MITSU_612:
            case MITSU_613:
            case MITSU_614:
            case MITSU_627:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case MITSU_625:
            case MITSU_621:
            case MITSU_622:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case RKW502A200B:
            case RKX502A001P:
            case RKX502A001K:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // This row depends on mode: Cool at index 2 allows 32, while the other four slots stay
            // at 30. The same remote therefore returns 32 from getRemoteMaxTemp in Cool and 30 in
            // Heat, Fan, Dry, Auto or Therm.
            case ARC433A1:
            case ARC452A4:
            case ARC452A20:
            case ARC452A19:
            case ARC452A21:
            case ARC433A21:
            case ARC433B70:
                values.add("30");
                values.add("30");
                values.add("32");
                values.add("30");
                values.add("30");
                break;

            // ARC417A3 caps Auto, Heat, Fan and Dry at 28 but Cool at 32. Switching the stored
            // mode from Heat to Cool thus raises the returned limit by four degrees. Its min row
            // below gives Heat 14, so Heat spans 14 to 28.
            case ARC417A3:
                values.add("28");
                values.add("28");
                values.add("32");
                values.add("28");
                values.add("28");
                break;

            // These four constants share the ARC433A1 row values (30, with 32 for Cool) but form
            // their own group. In the min table this group and the ARC433A1 group also hold
            // identical rows, while they differ in the vane and extra-mode tables.
            case ARC417A14:
            case ARC417A15:
            case ARC423A18:
            case ARC433B71:
                values.add("30");
                values.add("30");
                values.add("32");
                values.add("30");
                values.add("30");
                break;

            // KRC113_5 and ARC403A2 use 28 for every slot except Cool, which is 31. Example: with
            // mode "Cool" getRemoteMaxTemp returns 31; with "Dry" it returns 28.
            case KRC113_5:
            case ARC403A2:
                values.add("28");
                values.add("28");
                values.add("31");
                values.add("28");
                values.add("28");
                break;

            case Acson_0234:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // Like the CZ_RWS group further down, BRC4C160 has a lower Auto slot than its other
            // slots: 25 in Auto against 32 in Heat, Cool, Fan and Dry. Since Therm also reads
            // index 0, a Therm mode here would return 25 as well.
            case BRC4C160:
                values.add("25");
                values.add("32");
                values.add("32");
                values.add("32");
                values.add("32");
                break;

            // The stacked labels join thirteen constants whose only common ground in this method
            // is the row values. Editing these five strings changes the limit for all thirteen at
            // once; a constant that needs its own limit must first move into a group of its own.
            case R14AE:
            case R91_BGE:
            case R51I10_BGE:
            case CARRIER_001:
            case CARRIER_002:
            case CARRIER_003:
            case CARRIER_004:
            case CARRIER_005:
            case CARRIER_006:
            case CARRIER_007:
            case CARRIER_008:
            case CARRIER_009:
            case CARRIER_010:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // RFL_0601NEHL allows 32 in every mode. In RemoteMinTemp it shares the all-17 row with
            // R14AE, R91_BGE and R51I10_BGE, so its range is 17 to 32 whatever the mode.
            case RFL_0601NEHL:
                values.add("32");
                values.add("32");
                values.add("32");
                values.add("32");
                values.add("32");
                break;

            case WH_H1UE:
            case WH_H2UE:
            case WH_H06JE:
            case WH_H03JE:
            case WH_L01SE:
            case WH_L03SE:
            case WH_L16SE:
            case WH_TA01JE:
            case WH_TA03NE:
            case WH_TA05LE:
            case R14A_E:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case LG_000:
            case LG_001:
            case LG_002:
            case LG_003:
            case LG_004:
            case LG_005:
            case LG_006:
            case LG_007:
            case LG_008:
            case LG_009:
            case AKB73635606:
            case AKB35149807:
            case AKB74375403:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case NATIONAL_000:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;
            // The RAR_ constants allow 32 in all slots; with their all-16 min row, every mode
            // spans 16 to 32.
            case RAR_3U1:
            case RAR_3U3:
            case RAR_5FA1:
            case RAR_5E1:
            case RAR_5E2:
                values.add("32");
                values.add("32");
                values.add("32");
                values.add("32");
                values.add("32");
                break;

            // The CZ_RWS constants have a lower Auto slot, 27, and 30 in the other four slots. In
            // getRemoteMaxTemp both Auto and Therm resolve to 27, and combined with their min row
            // Auto spans 17 to 27.
            case CZ_RWSK2:
            case CZ_RWSU2:
            case CZ_RWST2:
            case CZ_RWSL2:
            case CZ_RWSC2:
            case CZ_RWSY2:
                values.add("27");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case A75C4143:
            case A75C4406:
            case A75C3662:
            case A75C3177:
            case A75C3724:
            case A75C3111:
            case A75C3887:
            case A75C2610:
            case A75C2616:
            case A75C3095:
            case A75C3109:
            case A75C3208:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // A75C2588 is kept apart from the A75C group above because its row is 31 rather than
            // 30. In RemoteMinTemp it shares the all-16 row with those constants.
            case A75C2588:
                values.add("31");
                values.add("31");
                values.add("31");
                values.add("31");
                values.add("31");
                break;

            case Hitachi_000:
            case Hitachi_001:
            case Hitachi_002:
            case Hitachi_003:
            case Hitachi_004:
            case Hitachi_005:
            case Hitachi_006:
            case Hitachi_007:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case Hitachi_60618A:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case RCS_4HVPDXS4EE:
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
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // Group boundaries differ from switch to switch. For example, GREE_017 shares this
            // all-30 row but has its own all-18 row in RemoteMinTemp, and DG11J1_72 joins YAL1F in
            // the mode table rather than this group. Check every table when regrouping a constant.
            case YAA1FB:
            case YB1F2:
            case YB1F2F:
            case GREE_MULTI:
            case TRANE_MULTI:
            case CARRIER_MULTI:
            case YORK_MULTI:
            case Electrolux_MULTI:
            case YT1F:
            case YAC1FB:
            case YV1FB7:
            case YAA1FB1:
            case YAG1FB:
            case YR1B:
            case GREE_000:
            case GREE_001:
            case GREE_002:
            case GREE_003:
            case GREE_004:
            case GREE_007:
            case GREE_008:
            case GREE_009:
            case GREE_010:
            case GREE_011:
            case GREE_012:
            case GREE_013:
            case GREE_014:
            case GREE_015:
            case GREE_016:
            case GREE_017:
            case GREE_018:
            case GREE_021:
            case YAL1F:
            case YAL1F_1:
            case YAA1FB_F:
            case DG11J1_72:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case SAMSUNG_000:
            case SAMSUNG_001:
            case SAMSUNG_002:
            case SAMSUNG_003:
            case SAMSUNG_004:
            case SAMSUNG_005:
            case SAMSUNG_006:
            case SAMSUNG_007:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case YORK_000:
            case YORK_001:
            case YORK_002:
            case IDEALAIR_700480:
            case IDEALAIR_700476:
            case IDEALAIR_700807:
            case IDEALAIR_700808:
            case IDEALAIR_700018:
            case IDEALAIR_700019:
            case IDEALAIR_700020:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case HAIER_000:
            case HAIER_001:
            case HAIER_002:
            case HAIER_003:
            case HAIER_004:
            case HAIER_005:
            case HAIER_006:
            case HAIER_007:
            case HAIER_008:
            case HAIER_009:
            case HAIER_010:
            case YL_H24:
            case YR_HD06:
            case YR_HD01:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case MIDEA_000:
            case MIDEA_001:
            case MIDEA_002:
            case MIDEA_003:
            case MIDEA_004:
            case MIDEA_005:
            case MIDEA_006:
            case MIDEA_007:
            case MIDEA_008:
            case MIDEA_009:
            case RG51M5_EU:
            case IDEALAIR_700021:
            case IDEALAIR_700023:
            case IDEALAIR_700024:
            case IDEALAIR_700025:
            case IDEALAIR_700026:
            case IDEALAIR_700027:
            case IDEALAIR_700028:
            case IDEALAIR_700029:
            case R71A_E:
            case RG05E_BGEF:
            case IDEALAIR_700820:
            case IDEALAIR_700825:
            case RG05F2_BGEU1:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            // GREE_019, GREE_022, SG14a and FL32MA share this all-30 row, yet in RemoteMinTemp
            // they split into 18, 16, 16 and 17 rows.
            case GREE_019:
            case GREE_022:
            case SG14a:
            case FL32MA:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case GREE_020:
            case TECO_000:
            case TECO_001:
            case TECO_002:
            case TECO_003:
            case TECO_004:
            case TECO_005:
            case TECO_006:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case TRANE_000:
            case TRANE_001:
            case TRANE_002:
            case TRANE_003:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case LOREN_SEBO:
                values.add("32");
                values.add("32");
                values.add("32");
                values.add("32");
                values.add("32");
                break;

            case TCL_000:
            case TCL_001:
            case TCL_002:
            case TCL_003:
            case TCL_004:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case Electrolux_000:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case GoldStar_000:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case AUX_000:
            case AUX_001:
            case AUX_002:
            case AUX_003:
            case AUX_004:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case FRIEDRICH_000:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case WHIRLPOOL_000:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case IDEALAIR_700485:
            case IDEALAIR_700490:
            case IDEALAIR_700495:
            case IDEALAIR_700492:
            case IDEALAIR_700500:
            case IDEALAIR_700505:
            case IDEALAIR_700510:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case IDEALAIR_700482:
            case IDEALAIR_700478:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;

            case DELONGHI_000:
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                values.add("30");
                break;
        }
        // toArray with a presized array copies the list into a new String[] of exactly
        // values.size() elements. For an unlisted remote that is a zero-length array, which is
        // what makes the caller's index access throw and fall back to 28.
        return values.toArray(new String[values.size()]);
    }

    /**
     * Mirrors getRemoteMaxTemp over RemoteMinTemp, with 18 as the fallback instead of 28. The same
     * rules hold: an exact, case-sensitive mode match; Therm reuses the Auto slot; a null mode, an
     * empty row or a non-numeric entry leaves 18; and a null remote throws from the switch before
     * the try is reached. Example: ARC433A1 in Heat reads index 1, "10", and returns 10, while in
     * Cool it returns 18.
     */
    public static int getRemoteMinTemp(String heatpump) {
        String mode = Application.getMode(heatpump);
        // Like the max lookup, this sits outside the try, so a null remote reaches the caller as
        // NullPointerException rather than as the 18 default.
        String mode_min_temps[] = RemoteMinTemp(Application.getRemote(heatpump));

        // 0 Auto 1 Heat 2 Cool 3 Fan 4 Dry
        int min_temp = 18;
        // Nothing here compares the result with getRemoteMaxTemp. The two getters are independent
        // and can be called in either order. For an unlisted remote, they return 18 and 28.
        try {
            if (mode.equals("Auto")) {
                min_temp = Integer.parseInt(mode_min_temps[0]);
            }
            if (mode.equals("Heat")) {
                min_temp = Integer.parseInt(mode_min_temps[1]);
            }
            if (mode.equals("Cool")) {
                min_temp = Integer.parseInt(mode_min_temps[2]);
            }
            if (mode.equals("Fan")) {
                min_temp = Integer.parseInt(mode_min_temps[3]);
            }
            if (mode.equals("Dry")) {
                min_temp = Integer.parseInt(mode_min_temps[4]);
            }
            // Therm reads index 0, as in getRemoteMaxTemp. For IDEALAIR_700021, whose mode list
            // includes Therm, that gives "17", so its Therm range is 17 to 30.
            if (mode.equals("Therm")) {
                min_temp = Integer.parseInt(mode_min_temps[0]);
            }
        } catch (Exception e) {

        }
        // If any branch throws, min_temp is still 18 here, because the failed parse or index
        // access happens before the assignment.
        return min_temp;
    }

    /**
     * Per-mode minimum rows, with the same layout as RemoteMaxTemp: each group adds five strings
     * for Auto, Heat, Cool, Fan and Dry, and there is no default branch. Group membership does not
     * follow the max table. AR_REJ1E shares its max row with AR_REF1E but has its own all-18 min
     * row here, while AR_REF1E gets 16 for Heat.
     */
    public static String[] RemoteMinTemp(Remotes remote) {
        ArrayList<String> values = new ArrayList<String>();

        switch (remote) {
            // The WH_ constants and R14A_E allow 17 in every mode; their max row is all 30, so
            // every mode spans 17 to 30.
            case WH_H1UE:
            case WH_H2UE:
            case WH_H06JE:
            case WH_H03JE:
            case WH_L01SE:
            case WH_L03SE:
            case WH_L16SE:
            case WH_TA01JE:
            case WH_TA03NE:
            case WH_TA05LE:
            case R14A_E:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            // Heat at index 1 is 16 while the other slots are 18. This group therefore returns 16
            // only when the stored mode is "Heat"; Auto and Therm both read index 0 and get 18.
            case AR_REF1E:
            case AR_REF3E:
            case AR_REF1U:
            case AR_REG1U:
            case AR_JT2:
            case AR_PZ2:
            case AR_RAC1E:
            case AR_RAE2E:
            case AR_RAF1E:
            case AR_RAH1E:
            case AR_RAH2E:
            case AR_REA1E:
            case AR_RY3:
            case AR_RY4:
            case AR_RY12:
            case AR_RY13:
            case AR_SY1:
            case AR_RED1U:
            case AR_RCF1U:
            case AR_REM3E:
            case AR_REW3E:
            case AR_REW1E:
            case AR_REM4E:
                values.add("18");
                values.add("16");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            // AR_REJ1E keeps 18 even for Heat, unlike the group above, where Heat goes down to 16.
            case AR_REJ1E:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case AR_VA2:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // This group holds the same 18/16 row as the AR_REF1E group above. Moving a constant
            // between the two groups leaves getRemoteMinTemp unchanged.
            case AR_JE4:
            case AR_DB1:
            case AR_NJ1:
            case AR_JW19:
            case AR_JW28:
            case AR_JE5:
            case AR_JW1:
            case AR_JW5:
                values.add("18");
                values.add("16");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case Acson_0234:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case KM05C:
            case KM08A:
            case KM09A:
            case KM09E:
            case SG10A:
            case SG11D:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // GREE_022 is listed among the MITSU constants here, and likewise in the mode and vane
            // tables, so changing this row changes the GREE_022 minimum too.
            case MITSU_589:
            case MITSU_615:
            case MITSU_593:
            case MITSU_594:
            case MITSU_624:
            case MITSU_616:
            case MITSU_623:
            case MITSU_632:
            case GREE_022:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // These MITSU constants use 18 in every slot, while the group above uses 16 and the
            // one below uses 17. The three-way split exists only in this table; their max rows are
            // all 30.
            case MITSU_628:
            case MITSU_627:
            case MITSU_590:
            case MITSU_592:
            case MITSU_595:
            case MITSU_596:
            case MITSU_597:
            case MITSU_598:
            case MITSU_599:
            case MITSU_600:
            case MITSU_601:
            case MITSU_603:
            case MITSU_630:
            case MITSU_604:
            case MITSU_605:
            case MITSU_607:
            case MITSU_608:
            case MITSU_609:
            case MITSU_610:
            case MITSU_611:
            case MITSU_612:
            case MITSU_613:
            case MITSU_614:
            case MITSU_626:
            case MITSU_621:
            case MITSU_622:
            case MITSU_625:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case MITSU_617:
            case MITSU_619:
            case MITSU_631:
            case FL32MA:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            case SG14a:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case MITSU_633:
            case MITSU_634:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case RKW502A200B:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            case RKX502A001P:
            case RKX502A001K:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            // Heat can go as low as 10 for these remotes, the lowest value in either temperature
            // table, while all other modes stop at 18. Example: with mode "Heat", getRemoteMinTemp
            // returns 10 and getRemoteMaxTemp returns 30, so the Heat range is 10 to 30.
            case ARC433A1:
            case ARC452A4:
            case ARC452A20:
            case ARC452A19:
            case ARC452A21:
            case ARC433A21:
            case ARC433B70:
                values.add("18");
                values.add("10");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            // ARC417A3 allows Heat down to 14 and keeps 18 elsewhere.
            case ARC417A3:
                values.add("18");
                values.add("14");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case ARC417A14:
            case ARC417A15:
            case ARC423A18:
            case ARC433B71:
                values.add("18");
                values.add("10");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            // KRC113_5 and ARC403A2 use 17 except Heat at 14. Combined with their max row of 28
            // (31 in Cool), Cool spans 17 to 31 and Heat spans 14 to 28.
            case KRC113_5:
            case ARC403A2:
                values.add("17");
                values.add("14");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            // Every slot of BRC4C160 is set on its own: 19 Auto, 16 Heat, 16 Cool, 17 Fan, 17 Dry.
            // Example: in Auto the two getters return 19 and 25, which is the narrowest range
            // among the rows shown; in Heat they return 16 and 32.
            case BRC4C160:
                values.add("19");
                values.add("16");
                values.add("16");
                values.add("17");
                values.add("17");
                break;

            case R14AE:
            case R91_BGE:
            case R51I10_BGE:
            case RFL_0601NEHL:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            // The CARRIER constants split between this all-18 row and the all-16 row below, even
            // though all ten share one all-30 row in RemoteMaxTemp.
            case CARRIER_002:
            case CARRIER_005:
            case CARRIER_006:
            case CARRIER_007:
            case CARRIER_010:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case CARRIER_001:
            case CARRIER_003:
            case CARRIER_004:
            case CARRIER_008:
            case CARRIER_009:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case NATIONAL_000:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case RAR_3U1:
            case RAR_3U3:
            case RAR_5FA1:
            case RAR_5E1:
            case RAR_5E2:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // The CZ_RWS row is 17, 16, 18, 16, 18: Cool and Dry stop at 18, while Heat and Fan go
            // down to 16. Auto, whose max slot is 27, spans 17 to 27.
            case CZ_RWSK2:
            case CZ_RWSU2:
            case CZ_RWST2:
            case CZ_RWSL2:
            case CZ_RWSC2:
            case CZ_RWSY2:
                values.add("17");
                values.add("16");
                values.add("18");
                values.add("16");
                values.add("18");
                break;

            case A75C4143:
            case A75C4406:
            case A75C3662:
            case A75C3177:
            case A75C3724:
            case A75C3111:
            case A75C3887:
            case A75C2610:
            case A75C2616:
            case A75C3095:
            case A75C3109:
            case A75C3208:
            case A75C2588:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // Hitachi_000 to Hitachi_007 allow 16 in every slot. Hitachi_60618A, just below, has
            // its own mode-dependent row.
            case Hitachi_000:
            case Hitachi_001:
            case Hitachi_002:
            case Hitachi_003:
            case Hitachi_004:
            case Hitachi_005:
            case Hitachi_006:
            case Hitachi_007:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // Hitachi_60618A uses 16 for Auto, 17 for Heat and 19 for Cool, Fan and Dry. Against
            // its all-30 max row, Cool spans 19 to 30 and Auto spans 16 to 30.
            case Hitachi_60618A:
                values.add("16");
                values.add("17");
                values.add("19");
                values.add("19");
                values.add("19");
                break;

            case RCS_4HVPDXS4EE:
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
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case YAA1FB:
            case YB1F2:
            case YB1F2F:
            case GREE_MULTI:
            case TRANE_MULTI:
            case CARRIER_MULTI:
            case YORK_MULTI:
            case Electrolux_MULTI:
            case YT1F:
            case YAC1FB:
            case YV1FB7:
            case YAA1FB1:
            case YAG1FB:
            case YR1B:
            case GREE_000:
            case GREE_001:
            case GREE_002:
            case GREE_003:
            case GREE_004:
            case GREE_007:
            case GREE_008:
            case GREE_009:
            case GREE_010:
            case GREE_011:
            case GREE_012:
            case GREE_013:
            case GREE_014:
            case GREE_015:
            case GREE_016:
            case GREE_018:
            case GREE_021:
            case YAL1F:
            case YAL1F_1:
            case YAA1FB_F:
            case DG11J1_72:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // GREE_017 is taken out of the big all-16 group above and given 18 in every slot.
            case GREE_017:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case SAMSUNG_000:
            case SAMSUNG_001:
            case SAMSUNG_002:
            case SAMSUNG_003:
            case SAMSUNG_005:
            case SAMSUNG_006:
            case SAMSUNG_007:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            // SAMSUNG_004 alone among the SAMSUNG constants allows 16; the other seven stop at 18.
            case SAMSUNG_004:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case LG_000:
            case LG_001:
            case LG_002:
            case LG_003:
            case LG_004:
            case LG_005:
            case LG_006:
            case LG_007:
            case LG_008:
            case LG_009:
            case AKB73635606:
            case AKB35149807:
            case AKB74375403:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // The YORK and IDEALAIR constants split between this all-16 row and the all-17 row
            // below, although all of them share one all-30 max row.
            case YORK_000:
            case YORK_001:
            case IDEALAIR_700480:
            case IDEALAIR_700476:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case YORK_002:
            case IDEALAIR_700807:
            case IDEALAIR_700808:
            case IDEALAIR_700018:
            case IDEALAIR_700019:
            case IDEALAIR_700020:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            // HAIER_000 and HAIER_009 stop at 18, while the remaining HAIER constants and the
            // Y*_H* remotes below go down to 16.
            case HAIER_000:
            case HAIER_009:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case HAIER_001:
            case HAIER_002:
            case HAIER_003:
            case HAIER_004:
            case HAIER_005:
            case HAIER_006:
            case HAIER_007:
            case HAIER_008:
            case HAIER_010:
            case YL_H24:
            case YR_HD06:
            case YR_HD01:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // The MIDEA and related constants mostly use 17. MIDEA_001, MIDEA_002 and MIDEA_008
            // are split off into the all-16 row that follows.
            case MIDEA_000:
            case MIDEA_003:
            case MIDEA_004:
            case MIDEA_005:
            case MIDEA_006:
            case MIDEA_007:
            case MIDEA_009:
            case RG51M5_EU:
            case IDEALAIR_700021:
            case IDEALAIR_700023:
            case IDEALAIR_700024:
            case IDEALAIR_700025:
            case IDEALAIR_700026:
            case IDEALAIR_700027:
            case IDEALAIR_700028:
            case IDEALAIR_700029:
            case R71A_E:
            case RG05E_BGEF:
            case IDEALAIR_700820:
            case IDEALAIR_700825:
            case RG05F2_BGEU1:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            case MIDEA_001:
            case MIDEA_002:
            case MIDEA_008:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case GREE_019:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            // GREE_020 shares the TECO_001 and TECO_002 row of 17. The other TECO constants sit in
            // an all-18 row (TECO_000, 003, 004, 005) or an all-16 row (TECO_006) below.
            case GREE_020:
            case TECO_001:
            case TECO_002:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            case TRANE_003:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case TECO_000:
            case TECO_003:
            case TECO_004:
            case TECO_005:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case TECO_006:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case TRANE_000:
            case TRANE_001:
            case TRANE_002:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case LOREN_SEBO:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case TCL_000:
            case TCL_001:
            case TCL_002:
            case TCL_003:
            case TCL_004:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case Electrolux_000:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case GoldStar_000:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case AUX_000:
            case AUX_002:
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                values.add("18");
                break;

            case AUX_001:
            case AUX_003:
            case AUX_004:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case FRIEDRICH_000:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case WHIRLPOOL_000:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            // IDEALAIR_700485 to 700492 use 17, while the next group of IDEALAIR constants uses
            // 16.
            case IDEALAIR_700485:
            case IDEALAIR_700490:
            case IDEALAIR_700495:
            case IDEALAIR_700492:
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                values.add("17");
                break;

            case IDEALAIR_700500:
            case IDEALAIR_700505:
            case IDEALAIR_700510:
            case IDEALAIR_700482:
            case IDEALAIR_700478:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;

            case DELONGHI_000:
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                values.add("16");
                break;
        }

        // The row is returned as a new array; an empty one for an unlisted remote makes
        // getRemoteMinTemp return 18.
        return values.toArray(new String[values.size()]);
    }

    /**
     * Lists the fan speed labels a remote offers, as display strings in the order they are added.
     * Unlike the temperature rows, the length varies from three to seven entries, and the
     * direction varies too. For example, index 1 is "4" for KM08A but "1" for SG14a, so array
     * positions do not line up across remotes. There is no default branch; remotes without a case,
     * such as RKW502A200B or RKX502A001P, get a zero-length array.
     */
    public static String[] getRemoteFanSpeeds(Remotes remote) {
        ArrayList<String> values = new ArrayList<String>();

        switch (remote) {
            case AR_REF1E:
            case AR_REF3E:
            case AR_REF1U:
            case AR_REG1U:
            case AR_REJ1E:
            case AR_RED1U:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            // AR_PZ2 has the same Auto, 4, 3, 2, 1 list as the group above; as a separate group it
            // can be changed without affecting those remotes.
            case AR_PZ2:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            // This group uses named levels ending in Quiet. AR_RAF1E below has the same names but
            // no Quiet, giving four entries instead of five.
            case AR_SY1:
            case AR_RAC1E:
            case AR_RAH1E:
            case AR_RAE2E:
            case AR_JT2:
            case AR_RAH2E:
            case AR_RCF1U:
            case AR_RY3:
            case AR_RY4:
            case AR_RY12:
            case AR_RY13:
                values.add("Auto");
                values.add("High");
                values.add("Med");
                values.add("Low");
                values.add("Quiet");
                break;

            case AR_RAF1E:
                values.add("Auto");
                values.add("High");
                values.add("Med");
                values.add("Low");
                break;

            // SG14a counts up, 1 to 4, while most numbered AR_ and KM groups in this switch count
            // down from 4 to 1.
            case SG14a:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                values.add("4");
                break;

            case AR_JW19:
            case AR_JW28:
            case AR_VA2:
                values.add("Auto");
                values.add("High");
                values.add("Med");
                values.add("Low");
                break;

            case AR_REA1E:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            case AR_JE4:
            case AR_DB1:
            case AR_NJ1:
            case AR_JE5:
            case AR_REM3E:
            case AR_REW1E:
            case AR_REM4E:
            case AR_REW3E:
                values.add("Auto");
                values.add("High");
                values.add("Med");
                values.add("Low");
                values.add("Quiet");
                break;

            case AR_JW1:
            case AR_JW5:
                values.add("Auto");
                values.add("High");
                values.add("Med");
                values.add("Low");
                break;

            // These seven constants get Auto plus five numbered levels in ascending order, six
            // entries in all. The ARC433A1 group below adds Quiet before the numbers.
            case KRC113_5:
            case ARC403A2:
            case ARC417A3:
            case ARC417A14:
            case ARC417A15:
            case ARC423A18:
            case ARC433B71:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                values.add("4");
                values.add("5");
                break;

            // Quiet is placed second, before levels 1 to 5, giving seven entries. The WH_L16SE
            // group instead puts Quiet last, after a descending 5 to 1 run.
            case ARC433A1:
            case ARC452A4:
            case ARC452A20:
            case ARC452A19:
            case ARC452A21:
            case ARC433A21:
            case ARC433B70:
                values.add("Auto");
                values.add("Quiet");
                values.add("1");
                values.add("2");
                values.add("3");
                values.add("4");
                values.add("5");
                break;

            case Acson_0234:
                values.add("Auto");
                values.add("High");
                values.add("Med");
                values.add("Low");
                break;

            // BRC4C160 has no "Auto" entry; its list starts directly at High. Code that assumes
            // index 0 is Auto would be wrong for this remote.
            case BRC4C160:
                values.add("High");
                values.add("Med");
                values.add("Low");
                break;

            case YAA1FB:
            case YB1F2:
            case YB1F2F:
            case GREE_MULTI:
            case TRANE_MULTI:
            case CARRIER_MULTI:
            case YORK_MULTI:
            case Electrolux_MULTI:
            case YT1F:
            case YAC1FB:
            case YV1FB7:
            case YR1B:
            case YAA1FB_F:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            // YAA1FB1, YAG1FB and DG11J1_72 offer five numbered levels, while the YAA1FB group
            // above offers three.
            case YAA1FB1:
            case YAG1FB:
            case DG11J1_72:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                values.add("4");
                values.add("5");
                break;

            case YAL1F:
            case YAL1F_1:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case GREE_000:
            case GREE_001:
            case GREE_002:
            case GREE_003:
            case GREE_004:
            case GREE_007:
            case GREE_008:
            case GREE_009:
            case GREE_010:
            case GREE_011:
            case GREE_012:
            case GREE_013:
            case GREE_014:
            case GREE_015:
            case GREE_016:
            case GREE_017:
            case GREE_018:
            case GREE_021:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case GREE_019:
            case GREE_022:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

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
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case SAMSUNG_000:
            case SAMSUNG_001:
            case SAMSUNG_002:
            case SAMSUNG_003:
            case SAMSUNG_004:
            case SAMSUNG_005:
            case SAMSUNG_006:
            case SAMSUNG_007:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case LG_000:
            case LG_001:
            case LG_002:
            case LG_003:
            case LG_004:
            case LG_005:
            case LG_006:
            case LG_007:
            case LG_008:
            case LG_009:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            // The AKB constants get five numbered levels plus Auto, while the LG_ constants above,
            // which share every temperature and mode row with them, get only three.
            case AKB73635606:
            case AKB35149807:
            case AKB74375403:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                values.add("4");
                values.add("5");
                break;

            case YORK_000:
            case YORK_001:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case IDEALAIR_700480:
            case IDEALAIR_700476:
            case IDEALAIR_700807:
            case IDEALAIR_700808:
            case IDEALAIR_700018:
            case IDEALAIR_700019:
            case IDEALAIR_700020:
            case IDEALAIR_700500:
            case IDEALAIR_700505:
            case IDEALAIR_700510:
            case IDEALAIR_700482:
            case IDEALAIR_700478:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case HAIER_000:
            case HAIER_001:
            case HAIER_002:
            case HAIER_003:
            case HAIER_004:
            case HAIER_005:
            case HAIER_006:
            case HAIER_007:
            case HAIER_008:
            case HAIER_009:
            case HAIER_010:
            case YL_H24:
            case YR_HD06:
            case YR_HD01:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case MIDEA_000:
            case MIDEA_001:
            case MIDEA_002:
            case MIDEA_003:
            case MIDEA_004:
            case MIDEA_005:
            case MIDEA_006:
            case MIDEA_007:
            case MIDEA_008:
            case MIDEA_009:
            case RG51M5_EU:
            case IDEALAIR_700021:
            case IDEALAIR_700023:
            case IDEALAIR_700024:
            case IDEALAIR_700025:
            case IDEALAIR_700026:
            case IDEALAIR_700027:
            case IDEALAIR_700028:
            case IDEALAIR_700029:
            case R71A_E:
            case RG05E_BGEF:
            case IDEALAIR_700820:
            case IDEALAIR_700825:
            case RG05F2_BGEU1:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case TECO_000:
            case TECO_001:
            case TECO_002:
            case TECO_003:
            case TECO_004:
            case TECO_005:
            case TECO_006:
            case GREE_020:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case TRANE_000:
            case TRANE_001:
            case TRANE_002:
            case TRANE_003:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case LOREN_SEBO:
                values.add("Auto");
                values.add("High");
                values.add("Med");
                values.add("Low");
                break;

            case TCL_000:
            case TCL_001:
            case TCL_002:
            case TCL_003:
            case TCL_004:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case Electrolux_000:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case GoldStar_000:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case AUX_000:
            case AUX_001:
            case AUX_003:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            // AUX_004 has only two numbered levels, the shortest list with Auto. AUX_002 has no
            // case in this switch, so it yields an empty array.
            case AUX_004:
                values.add("Auto");
                values.add("1");
                values.add("2");
                break;

            // FRIEDRICH_000 lists three levels with no Auto.
            case FRIEDRICH_000:
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case WHIRLPOOL_000:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case IDEALAIR_700485:
            case IDEALAIR_700490:
            case IDEALAIR_700495:
            case IDEALAIR_700492:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case DELONGHI_000:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case Hitachi_60618A:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            // KM05C counts down from 3, while KM08A and KM09E count down from 4. KM09A, SG10A and
            // SG11D append Quiet after 1.
            case KM05C:
                values.add("Auto");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            case KM08A:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            case KM09A:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                values.add("Quiet");
                break;

            case SG10A:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                values.add("Quiet");
                break;

            case SG11D:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                values.add("Quiet");
                break;

            case KM09E:
            case FL32MA:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            case MITSU_589:
            case MITSU_615:
            case MITSU_594:
            case MITSU_617:
            case MITSU_619:
            case MITSU_628:
            case MITSU_631:
            case MITSU_624:
            case MITSU_633:
            case MITSU_616:
            case MITSU_623:
            case MITSU_626:
            case MITSU_632:
            case MITSU_634:
            case MITSU_592:
            case MITSU_595:
            case MITSU_596:
            case MITSU_597:
            case MITSU_598:
            case MITSU_599:
            case MITSU_600:
            case MITSU_601:
            case MITSU_603:
            case MITSU_604:
            case MITSU_605:
            case MITSU_607:
            case MITSU_608:
            case MITSU_609:
            case MITSU_610:
            case MITSU_611:
            case MITSU_612:
            case MITSU_613:
            case MITSU_614:
            case MITSU_621:
            case MITSU_622:
            case MITSU_625:
            case MITSU_627:
            case MITSU_630:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            // MITSU_590 and MITSU_593 are split off from the large MITSU group above because their
            // list has no Auto, only 1, 2, 3.
            case MITSU_590:
            case MITSU_593:
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            // This group uses named levels in ascending order, Low, Med, High, the reverse of the
            // High, Med, Low order used by the AR_ and Acson_0234 groups.
            case R14AE:
            case R91_BGE:
            case R51I10_BGE:
            case CARRIER_001:
            case CARRIER_002:
            case CARRIER_003:
            case CARRIER_004:
            case CARRIER_005:
            case CARRIER_006:
            case CARRIER_007:
            case CARRIER_008:
            case CARRIER_009:
            case CARRIER_010:
                values.add("Auto");
                values.add("Low");
                values.add("Med");
                values.add("High");
                break;

            case RFL_0601NEHL:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;

            case WH_H1UE:
            case WH_H2UE:
            case WH_H06JE:
            case WH_H03JE:
            case WH_L01SE:
            case WH_L03SE:
            case WH_TA05LE:
            case R14A_E:
                values.add("Auto");
                values.add("5");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            // WH_L16SE, WH_TA01JE and WH_TA03NE add Quiet after level 1, seven entries in all. The
            // other WH_ constants stop at 1 with six.
            case WH_L16SE:
            case WH_TA01JE:
            case WH_TA03NE:
                values.add("Auto");
                values.add("5");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                values.add("Quiet");
                break;

            case NATIONAL_000:
                values.add("Auto");
                values.add("Low");
                values.add("Med");
                values.add("High");
                break;

            case RAR_3U1:
            case RAR_3U3:
            case RAR_5FA1:
            case RAR_5E1:
            case RAR_5E2:
                values.add("Auto");
                values.add("4");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            case CZ_RWSK2:
            case CZ_RWSU2:
            case CZ_RWST2:
            case CZ_RWSL2:
            case CZ_RWSC2:
            case CZ_RWSY2:
                values.add("Auto");
                values.add("Low");
                values.add("Med");
                values.add("High");
                break;

            case A75C4143:
            case A75C4406:
            case A75C3662:
            case A75C3177:
            case A75C3724:
            case A75C3111:
            case A75C3887:
            case A75C2610:
            case A75C2616:
            case A75C3095:
            case A75C3109:
            case A75C3208:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                values.add("4");
                values.add("5");
                break;

            // A75C2588 uses named levels, while the other A75C constants above use numbered levels
            // 1 to 5.
            case A75C2588:
                values.add("Auto");
                values.add("Low");
                values.add("Med");
                values.add("High");
                break;

            // The Hitachi_000 group counts down, 3, 2, 1. Hitachi_60618A, earlier in this switch,
            // counts down from 4.
            case Hitachi_000:
            case Hitachi_001:
            case Hitachi_002:
            case Hitachi_003:
            case Hitachi_004:
            case Hitachi_005:
            case Hitachi_006:
            case Hitachi_007:
                values.add("Auto");
                values.add("3");
                values.add("2");
                values.add("1");
                break;

            case RCS_4HVPDXS4EE:
                values.add("Auto");
                values.add("1");
                values.add("2");
                values.add("3");
                break;
        }

        // The list is copied into a new array whose length equals the number of labels added,
        // between zero and seven.
        return values.toArray(new String[values.size()]);
    }

    /**
     * Lists the operating modes a remote supports. Only six distinct strings are ever added here:
     * Auto, Heat, Cool, Fan, Dry and Therm. Those are exactly the six strings that
     * getRemoteMaxTemp and getRemoteMinTemp test, so each listed mode has a branch there. The
     * order differs by group (TECO lists Heat first and Auto last; ARC433A1 puts Dry second), so a
     * position in this array does not identify a mode. An unlisted remote returns an empty array.
     */
    public static String[] getRemoteModes(Remotes remote) {

        ArrayList<String> values = new ArrayList<String>();

        switch (remote) {
            case R14A_E:
            case WH_H1UE:
            case WH_H2UE:
            case WH_TA05LE:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            // WH_H06JE and WH_H03JE offer no Fan mode, so their Fan slot in the temperature rows
            // is never reached through a mode from this list.
            case WH_H06JE:
            case WH_H03JE:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Dry");
                break;

            case WH_L01SE:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            case WH_L03SE:
            case WH_L16SE:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Dry");
                break;

            case WH_TA01JE:
            case WH_TA03NE:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            // This group orders its modes Auto, Cool, Dry, Fan, Heat, while the AR_JT2 group below
            // uses Auto, Heat, Cool, Fan, Dry. Each list keeps its own order.
            case AR_REF1E:
            case AR_REF3E:
            case AR_REF1U:
            case AR_REG1U:
            case AR_REJ1E:
            case AR_RED1U:
            case AR_VA2:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                values.add("Heat");
                break;

            case AR_JT2:
            case AR_PZ2:
            case AR_RAC1E:
            case AR_RAE2E:
            case AR_RAF1E:
            case AR_RAH1E:
            case AR_RAH2E:
            case AR_REA1E:
            case AR_RY3:
            case AR_RY4:
            case AR_RY12:
            case AR_RY13:
            case AR_SY1:
            case AR_RCF1U:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            case AR_JE4:
            case AR_DB1:
            case AR_NJ1:
            case AR_JW19:
            case AR_JW28:
            case AR_JE5:
            case AR_JW1:
            case AR_JW5:
            case AR_REM3E:
            case AR_REW3E:
            case AR_REW1E:
            case AR_REM4E:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            case KM05C:
            case KM08A:
            case KM09A:
            case KM09E:
            case SG10A:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Dry");
                break;

            case SG11D:
            case FL32MA:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            case RKW502A200B:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Dry");
                break;

            case RKX502A001P:
            case RKX502A001K:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                break;

            case ARC433A1:
            case ARC452A4:
            case ARC452A20:
            case ARC452A19:
            case ARC452A21:
            case ARC433A21:
            case ARC433B70:
                values.add("Auto");
                values.add("Dry");
                values.add("Cool");
                values.add("Heat");
                values.add("Fan");
                break;

            // No Fan here, unlike the ARC433A1 group above, which lists the same first four modes
            // and then adds Fan.
            case ARC417A3:
            case ARC417A14:
            case ARC417A15:
            case ARC423A18:
            case ARC433B71:
            case ARC403A2:
            case KRC113_5:
                values.add("Auto");
                values.add("Dry");
                values.add("Cool");
                values.add("Heat");
                break;

            case Acson_0234:
            case BRC4C160:
                values.add("Auto");
                values.add("Dry");
                values.add("Cool");
                values.add("Heat");
                values.add("Fan");
                break;

            case MITSU_589:
            case MITSU_615:
            case MITSU_594:
            case MITSU_624:
            case MITSU_616:
            case MITSU_623:
            case MITSU_632:
            case MITSU_590:
            case MITSU_592:
            case MITSU_595:
            case MITSU_596:
            case MITSU_597:
            case MITSU_598:
            case MITSU_599:
            case MITSU_600:
            case MITSU_601:
            case MITSU_603:
            case MITSU_628:
            case MITSU_630:
            case MITSU_604:
            case MITSU_605:
            case MITSU_607:
            case MITSU_608:
            case MITSU_609:
            case MITSU_610:
            case MITSU_611:
            case MITSU_612:
            case MITSU_613:
            case MITSU_614:
            case MITSU_626:
            case MITSU_617:
            case MITSU_619:
            case MITSU_621:
            case MITSU_622:
            case MITSU_625:
            case MITSU_627:
            case MITSU_631:
            case MITSU_633:
            case GREE_019:
            case GREE_022:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            // MITSU_593, MITSU_634 and SG14a offer four modes without Fan, with Dry placed before
            // Cool.
            case MITSU_593:
            case MITSU_634:
            case SG14a:
                values.add("Auto");
                values.add("Heat");
                values.add("Dry");
                values.add("Cool");
                break;

            case R14AE:
            case R91_BGE:
            case R51I10_BGE:
            case CARRIER_002:
            case CARRIER_003:
            case CARRIER_004:
            case CARRIER_005:
            case CARRIER_006:
            case CARRIER_007:
            case CARRIER_009:
            case RFL_0601NEHL:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Heat");
                values.add("Fan");
                break;

            // CARRIER_001 has no Auto. CARRIER_008 and CARRIER_010 below have three modes each,
            // without Auto and missing Dry or Fan respectively.
            case CARRIER_001:
                values.add("Cool");
                values.add("Dry");
                values.add("Heat");
                values.add("Fan");
                break;

            case CARRIER_008:
                values.add("Cool");
                values.add("Heat");
                values.add("Fan");
                break;

            case CARRIER_010:
                values.add("Cool");
                values.add("Heat");
                values.add("Dry");
                break;

            case NATIONAL_000:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Heat");
                values.add("Fan");
                break;

            // RAR_3U1 and RAR_3U3 start at Heat and have no Auto; the other RAR_ constants below
            // list Auto first.
            case RAR_3U1:
            case RAR_3U3:
                values.add("Heat");
                values.add("Dry");
                values.add("Cool");
                values.add("Fan");
                break;

            case RAR_5FA1:
            case RAR_5E1:
            case RAR_5E2:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Heat");
                values.add("Fan");
                break;

            case A75C4143:
            case A75C4406:
            case A75C3662:
            case A75C3177:
            case A75C3724:
            case A75C3111:
            case A75C3887:
            case CZ_RWSK2:
            case CZ_RWSU2:
            case CZ_RWST2:
            case CZ_RWSL2:
            case CZ_RWSC2:
            case CZ_RWSY2:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                break;

            case A75C2610:
            case A75C2616:
            case A75C3095:
            case A75C3109:
            case A75C3208:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Dry");
                break;

            case A75C2588:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case Hitachi_000:
            case Hitachi_001:
            case Hitachi_002:
            case Hitachi_003:
            case Hitachi_004:
            case Hitachi_005:
            case Hitachi_006:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Heat");
                values.add("Fan");
                break;

            // Hitachi_007 and Hitachi_60618A omit Auto, while Hitachi_000 to Hitachi_006 include
            // it.
            case Hitachi_007:
                values.add("Cool");
                values.add("Dry");
                values.add("Heat");
                values.add("Fan");
                break;

            case Hitachi_60618A:
                values.add("Cool");
                values.add("Dry");
                values.add("Heat");
                values.add("Fan");
                break;

            case RCS_4HVPDXS4EE:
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
                values.add("Auto");
                values.add("Heat");
                values.add("Dry");
                values.add("Cool");
                values.add("Fan");
                break;

            case YAA1FB:
            case YB1F2:
            case YB1F2F:
            case GREE_MULTI:
            case TRANE_MULTI:
            case CARRIER_MULTI:
            case YORK_MULTI:
            case Electrolux_MULTI:
            case YT1F:
            case YAC1FB:
            case YV1FB7:
            case YAA1FB1:
            case YAG1FB:
            case YR1B:
            case GREE_000:
            case GREE_001:
            case GREE_002:
            case GREE_003:
            case GREE_004:
            case GREE_007:
            case GREE_008:
            case GREE_009:
            case GREE_010:
            case GREE_011:
            case GREE_012:
            case GREE_013:
            case GREE_014:
            case GREE_015:
            case GREE_016:
            case GREE_017:
            case GREE_018:
            case GREE_021:
            case YAA1FB_F:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                values.add("Heat");
                break;

            // YAL1F, YAL1F_1 and DG11J1_72 offer no Auto, starting at Cool.
            case YAL1F:
            case YAL1F_1:
            case DG11J1_72:
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                values.add("Heat");
                break;

            case SAMSUNG_000:
            case SAMSUNG_001:
            case SAMSUNG_002:
            case SAMSUNG_003:
            case SAMSUNG_004:
            case SAMSUNG_005:
            case SAMSUNG_006:
            case SAMSUNG_007:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case LG_000:
            case LG_001:
            case LG_002:
            case LG_003:
            case LG_004:
            case LG_005:
            case LG_006:
            case LG_007:
            case LG_008:
            case LG_009:
            case AKB73635606:
            case AKB35149807:
            case AKB74375403:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case YORK_000:
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case YORK_001:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            // Therm appears only in this group and in the IDEALAIR_700021 group below, and both
            // contain only IDEALAIR constants. In the temperature getters Therm reads the Auto
            // slot.
            case IDEALAIR_700480:
            case IDEALAIR_700476:
            case IDEALAIR_700807:
            case IDEALAIR_700808:
            case IDEALAIR_700018:
            case IDEALAIR_700019:
            case IDEALAIR_700020:
            case IDEALAIR_700500:
            case IDEALAIR_700505:
            case IDEALAIR_700510:
            case IDEALAIR_700482:
            case IDEALAIR_700478:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                values.add("Therm");
                break;

            case HAIER_000:
            case HAIER_001:
            case HAIER_003:
            case HAIER_004:
            case HAIER_005:
            case HAIER_006:
            case HAIER_007:
            case HAIER_008:
            case HAIER_009:
            case HAIER_010:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            // HAIER_002 and YL_H24 omit Auto, while the other HAIER constants list it first.
            case HAIER_002:
            case YL_H24:
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case YR_HD06:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case YR_HD01:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case MIDEA_000:
            case MIDEA_001:
            case MIDEA_002:
            case MIDEA_003:
            case MIDEA_004:
            case MIDEA_005:
            case MIDEA_006:
            case MIDEA_007:
            case MIDEA_008:
            case MIDEA_009:
            case R71A_E:
            case RG05E_BGEF:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case RG51M5_EU:
            case RG05F2_BGEU1:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            // These IDEALAIR constants list Therm but no Heat. Their temperature rows still carry
            // a Heat slot, which a mode from this list never selects.
            case IDEALAIR_700021:
            case IDEALAIR_700023:
            case IDEALAIR_700024:
            case IDEALAIR_700025:
            case IDEALAIR_700026:
            case IDEALAIR_700027:
            case IDEALAIR_700028:
            case IDEALAIR_700029:
            case IDEALAIR_700820:
            case IDEALAIR_700825:
            case IDEALAIR_700485:
            case IDEALAIR_700490:
            case IDEALAIR_700495:
            case IDEALAIR_700492:
                values.add("Auto");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                values.add("Therm");
                break;

            // Auto comes last in these TECO lists; TECO_004 and TECO_005 below offer only Heat,
            // Fan and Cool.
            case TECO_000:
            case TECO_001:
            case TECO_002:
            case TECO_003:
            case TECO_006:
            case GREE_020:
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                values.add("Auto");
                break;

            case TECO_004:
            case TECO_005:
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                break;

            case Electrolux_000:
                values.add("Auto");
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                break;

            case TRANE_000:
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                break;

            case TRANE_001:
            case TRANE_002:
            case TRANE_003:
                values.add("Heat");
                values.add("Fan");
                values.add("Cool");
                values.add("Dry");
                values.add("Auto");
                break;

            case LOREN_SEBO:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                values.add("Heat");
                break;

            case TCL_000:
            case TCL_001:
            case TCL_002:
            case TCL_003:
            case TCL_004:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                values.add("Heat");
                break;

            case GoldStar_000:
                values.add("Auto");
                values.add("Cool");
                values.add("Dry");
                values.add("Fan");
                values.add("Heat");
                break;

            case AUX_000:
            case AUX_001:
            case AUX_002:
            case AUX_003:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            // AUX_004 offers only Heat and Cool, the shortest mode list in this switch.
            case AUX_004:
                values.add("Heat");
                values.add("Cool");
                break;

            // FRIEDRICH_000 has neither Auto nor Heat, and WHIRLPOOL_000 below has no Dry.
            case FRIEDRICH_000:
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

            case WHIRLPOOL_000:
                values.add("Cool");
                values.add("Fan");
                values.add("Heat");
                break;

            case DELONGHI_000:
                values.add("Auto");
                values.add("Heat");
                values.add("Cool");
                values.add("Fan");
                values.add("Dry");
                break;

        }

        // The result is a new array per call, empty for a remote without a case.
        return values.toArray(new String[values.size()]);
    }

    /**
     * Lists air direction settings as identifier-like strings: swingVertical, swingHorizontal,
     * fixVertical, fixHorizontal, Auto, and the variants swingVertical_NoTick and
     * swingHorizontal_NoTick. Nothing here maps them to other values, so they reach the caller
     * with these exact spellings, suffix included. Lists hold one to five entries. Many remotes
     * have no case here, for example MIDEA_003, LG_000 or Hitachi_000, and get an empty array.
     */
    public static String[] getRemoteVaneModes(Remotes remote) {

        ArrayList<String> values = new ArrayList<String>();

        switch (remote) {
            // WH_H1UE and WH_H2UE share a group in the temperature, fan and mode tables but differ
            // here: WH_H1UE gets swingVertical_NoTick, and WH_H2UE gets plain swingVertical.
            case WH_H1UE:
            case R14A_E:
                values.add("swingVertical_NoTick");
                values.add("fixVertical");
                break;

            case WH_H2UE:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case WH_H06JE:
            case WH_TA05LE:
                values.add("swingVertical_NoTick");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case WH_H03JE:
            case WH_L01SE:
            case WH_L03SE:
            case WH_L16SE:
            case WH_TA01JE:
            case WH_TA03NE:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case AR_REF1E:
            case AR_REF1U:
            case AR_REG1U:
            case AR_REJ1E:
            case AR_RED1U:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case AR_REF3E:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case AR_JT2:
            case AR_PZ2:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case AR_RAC1E:
            case AR_RCF1U:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case AR_RAE2E:
            case AR_RAF1E:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case AR_RAH1E:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case AR_RAH2E:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case AR_REA1E:
            case AR_RY3:
            case AR_RY4:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case AR_RY12:
            case AR_RY13:
            case AR_SY1:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case AR_JE4:
            case AR_DB1:
            case AR_NJ1:
            case AR_JE5:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case AR_JW19:
            case AR_JW28:
            case AR_JW1:
            case AR_JW5:
            case AR_REM3E:
            case AR_REW3E:
            case AR_REW1E:
            case AR_REM4E:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case KM05C:
            case KM08A:
            case KM09E:
            case SG10A:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case KM09A:
            case SG11D:
            case FL32MA:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            // RKW502A200B starts with Auto and has no fixHorizontal. RKX502A001P and RKX502A001K
            // below have neither swingHorizontal nor fixHorizontal.
            case RKW502A200B:
                values.add("Auto");
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                break;

            case RKX502A001P:
            case RKX502A001K:
                values.add("Auto");
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case MITSU_589:
            case MITSU_615:
            case MITSU_594:
            case MITSU_624:
            case MITSU_616:
            case MITSU_623:
            case MITSU_632:
            case MITSU_590:
            case MITSU_592:
            case MITSU_595:
            case MITSU_596:
            case MITSU_597:
            case MITSU_598:
            case MITSU_599:
            case MITSU_600:
            case MITSU_601:
            case MITSU_603:
            case MITSU_628:
            case MITSU_630:
            case MITSU_604:
            case MITSU_605:
            case MITSU_607:
            case MITSU_608:
            case MITSU_609:
            case MITSU_611:
            case MITSU_612:
            case MITSU_613:
            case MITSU_614:
            case MITSU_626:
            case MITSU_617:
            case MITSU_622:
            case MITSU_625:
            case MITSU_627:
            case MITSU_631:
            case MITSU_633:
            case MITSU_634:
            case GREE_019:
            case GREE_022:
                // The large MITSU group, with GREE_019 and GREE_022, gets only swingHorizontal.
                // MITSU_610, MITSU_619 and MITSU_621, which sit with these constants in other
                // tables, are moved to the Auto-only group that follows.
                values.add("swingHorizontal");
                break;

            case MITSU_593:
            case MITSU_610:
            case MITSU_619:
            case MITSU_621:
                values.add("Auto");
                break;

            case SG14a:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case ARC417A3:
                values.add("swingVertical");
                break;

            case ARC417A14:
            case ARC417A15:
            case ARC423A18:
            case ARC433B71:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case KRC113_5:
            case BRC4C160:
                values.add("swingVertical");
                break;

            case ARC433A1:
            case ARC452A4:
            case ARC452A20:
            case ARC452A19:
            case ARC452A21:
                values.add("swingVertical");
                break;

            case ARC433A21:
            case ARC433B70:
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

            case Acson_0234:
                values.add("swingHorizontal");
                break;

            // R14AE, R91_BGE and R51I10_BGE offer only the NoTick vertical swing. The CARRIER
            // constants that share their temperature and fan rows are split here between a plain
            // swingVertical group and no case at all.
            case R14AE:
            case R91_BGE:
            case R51I10_BGE:
                values.add("swingVertical_NoTick");
                break;

            case CARRIER_001:
            case CARRIER_004:
            case CARRIER_008:
            case CARRIER_009:
                values.add("swingVertical");
                break;

            case RFL_0601NEHL:
                values.add("Auto");
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case NATIONAL_000:
                values.add("swingVertical");
                break;

            case RAR_3U1:
            case RAR_3U3:
            case RAR_5FA1:
                values.add("swingVertical_NoTick");
                break;

            case RAR_5E1:
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

            case RAR_5E2:
                values.add("swingVertical");
                break;

            // The A75C constants pair Auto with fixed positions and no swing entries. The first
            // seven add fixHorizontal, and the later ones stop at fixVertical.
            case A75C4143:
            case A75C4406:
            case A75C3662:
            case A75C3177:
            case A75C3724:
            case A75C3111:
            case A75C3887:
                values.add("Auto");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case A75C2610:
            case A75C2616:
            case A75C3095:
            case A75C3109:
            case A75C3208:
                values.add("Auto");
                values.add("fixVertical");
                break;

            case A75C2588:
                values.add("Auto");
                values.add("fixVertical");
                break;

            case CZ_RWSK2:
            case CZ_RWSU2:
            case CZ_RWST2:
            case CZ_RWSL2:
            case CZ_RWSC2:
            case CZ_RWSY2:
                values.add("Auto");
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case Hitachi_60618A:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case Hitachi_006:
                values.add("swingVertical");
                break;

            case RCS_4HVPDXS4EE:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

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
                values.add("swingVertical");
                break;

            case YAA1FB:
                values.add("Auto");
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case YB1F2:
            case YB1F2F:
            case GREE_MULTI:
            case TRANE_MULTI:
            case CARRIER_MULTI:
            case YORK_MULTI:
            case Electrolux_MULTI:
            case YT1F:
            case YAC1FB:
            case YV1FB7:
                values.add("Auto");
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

            case YAA1FB1:
            case YAA1FB_F:
                values.add("Auto");
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case YAG1FB:
                values.add("Auto");
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            // YR1B, YAL1F and YAL1F_1 get a single swingVertical entry.
            case YR1B:
            case YAL1F:
            case YAL1F_1:
                values.add("swingVertical");
                break;

            case GREE_000:
                values.add("swingVertical");
                break;

            // GREE_001, GREE_002, GREE_007 and GREE_008 have the full five-entry list. GREE_004,
            // GREE_011 and GREE_014 have no case in this switch and return empty.
            case GREE_001:
            case GREE_002:
            case GREE_007:
            case GREE_008:
                values.add("Auto");
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case GREE_003:
            case GREE_010:
            case GREE_012:
            case GREE_013:
            case GREE_015:
            case GREE_016:
            case GREE_017:
            case GREE_018:
            case GREE_021:
                values.add("swingHorizontal");
                break;

            case GREE_009:
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

            case DG11J1_72:
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

            case SAMSUNG_000:
            case SAMSUNG_001:
            case SAMSUNG_002:
            case SAMSUNG_003:
            case SAMSUNG_004:
            case SAMSUNG_005:
            case SAMSUNG_006:
                values.add("Auto");
                values.add("swingVertical");
                break;

            case SAMSUNG_007:
                values.add("Auto");
                values.add("swingHorizontal");
                break;

            // LG_003, LG_005 and LG_006 are written as separate cases with identical bodies. They
            // behave exactly as if their labels were stacked, and each can be changed on its own.
            case LG_003:
                values.add("swingHorizontal_NoTick");
                break;

            case LG_005:
                values.add("swingHorizontal_NoTick");
                break;

            case LG_006:
                values.add("swingHorizontal_NoTick");
                break;

            case LG_007:
                values.add("swingVertical_NoTick");
                break;

            case LG_008:
                values.add("swingVertical_NoTick");
                values.add("swingHorizontal_NoTick");
                break;

            case AKB73635606:
            case AKB35149807:
            case AKB74375403:
                values.add("swingVertical");
                values.add("swingHorizontal");
                values.add("fixVertical");
                values.add("fixHorizontal");
                break;

            case YORK_000:
            case YORK_001:
                values.add("swingVertical");
                break;

            case IDEALAIR_700480:
            case IDEALAIR_700476:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case IDEALAIR_700807:
            case IDEALAIR_700808:
            case IDEALAIR_700018:
            case IDEALAIR_700019:
            case IDEALAIR_700020:
                values.add("swingVertical_NoTick");
                break;

            case HAIER_000:
            case HAIER_003:
            case HAIER_004:
            case HAIER_005:
            case HAIER_006:
            case HAIER_007:
            case HAIER_008:
            case HAIER_009:
                values.add("swingHorizontal");
                break;

            case HAIER_001:
            case HAIER_002:
            case HAIER_010:
            case YL_H24:
                values.add("swingVertical");
                break;

            // YR_HD06 and YR_HD01 list fixVertical before swingVertical, the reverse of the usual
            // order in this switch.
            case YR_HD06:
                values.add("fixVertical");
                values.add("swingVertical");
                break;

            case YR_HD01:
                values.add("fixVertical");
                values.add("swingVertical");
                break;

            // Each MIDEA constant gets its own case with its own mix of Auto and plain or NoTick
            // swing strings. MIDEA_003 has none and returns empty.
            case MIDEA_000:
                values.add("Auto");
                values.add("swingVertical_NoTick");
                values.add("swingHorizontal");
                break;

            case MIDEA_001:
                values.add("Auto");
                values.add("swingVertical_NoTick");
                values.add("swingHorizontal_NoTick");
                break;

            case MIDEA_002:
                values.add("Auto");
                values.add("swingHorizontal_NoTick");
                break;

            case MIDEA_004:
                values.add("Auto");
                values.add("swingHorizontal_NoTick");
                break;

            case MIDEA_005:
                values.add("Auto");
                values.add("swingHorizontal");
                break;

            case MIDEA_006:
                values.add("Auto");
                values.add("swingHorizontal_NoTick");
                break;

            case MIDEA_007:
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

            case MIDEA_008:
                values.add("swingVertical_NoTick");
                values.add("swingHorizontal_NoTick");
                break;

            case MIDEA_009:
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

            // RG51M5_EU and these IDEALAIR constants offer only Auto.
            case RG51M5_EU:
            case IDEALAIR_700021:
            case IDEALAIR_700023:
            case IDEALAIR_700024:
            case IDEALAIR_700025:
            case IDEALAIR_700026:
            case IDEALAIR_700027:
            case IDEALAIR_700028:
            case IDEALAIR_700029:
                values.add("Auto");
                break;

            case R71A_E:
            case RG05E_BGEF:
            case IDEALAIR_700820:
            case IDEALAIR_700825:
                values.add("Auto");
                values.add("swingVertical_NoTick");
                values.add("swingHorizontal");
                break;

            case RG05F2_BGEU1:
                values.add("swingVertical_NoTick");
                values.add("swingHorizontal_NoTick");
                break;

            case TECO_000:
            case TECO_001:
            case TECO_002:
            case TECO_003:
            case TECO_004:
            case TECO_005:
            case TECO_006:
            case GREE_020:
                values.add("swingHorizontal");
                break;

            case Electrolux_000:
                values.add("swingHorizontal");
                break;

            case TRANE_000:
            case TRANE_001:
            case TRANE_002:
            case TRANE_003:
                values.add("swingHorizontal");
                break;

            case LOREN_SEBO:
                values.add("swingHorizontal");
                break;

            // TCL_000 to TCL_002 get Auto plus vertical swing, TCL_003 only vertical swing, and
            // TCL_004 only horizontal swing.
            case TCL_000:
            case TCL_001:
            case TCL_002:
                values.add("Auto");
                values.add("swingVertical");
                break;

            case TCL_003:
                values.add("swingVertical");
                break;

            case TCL_004:
                values.add("swingHorizontal");
                break;

            case AUX_000:
            case AUX_001:
            case AUX_003:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case FRIEDRICH_000:
                values.add("swingHorizontal");
                break;

            case WHIRLPOOL_000:
                values.add("swingVertical");
                values.add("fixVertical");
                break;

            case DELONGHI_000:
                values.add("swingVertical");
                break;

            case IDEALAIR_700485:
            case IDEALAIR_700490:
            case IDEALAIR_700495:
            case IDEALAIR_700492:
                values.add("swingHorizontal");
                break;

            case IDEALAIR_700500:
            case IDEALAIR_700505:
            case IDEALAIR_700510:
                values.add("swingHorizontal");
                break;

            case IDEALAIR_700482:
            case IDEALAIR_700478:
                values.add("swingVertical");
                values.add("swingHorizontal");
                break;

        }

        // The array length equals the number of settings added, zero for a remote without a case.
        return values.toArray(new String[values.size()]);
    }

    /**
     * Lists extra feature labels for a remote. Unlike the other tables, the switch is on
     * remote.ordinal(), so the result follows the declaration order of Remotes rather than
     * constant names. Inserting, removing or reordering an enum constant ahead of a listed
     * position silently hands these lists to different remotes, with no compile error. Ordinals
     * without a case, including any above 317, the highest label used, reach default and yield an
     * empty array.
     */
    public static String[] getRemoteExtraModes(Remotes remote) {

        ArrayList<String> values = new ArrayList<String>();

        // Cases are positions of the remote in the Remotes enum
        switch (remote.ordinal()) {
            // Labels are free text and differ in spelling between groups: "Hi Power" here,
            // "HiPower" for ordinals 93 to 95, and "High Power" for 159. They are different
            // strings to any equals comparison.
            case 2:
            case 3:
            case 6:
                values.add("Hi Power");
                break;

            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
                values.add("Eco");
                values.add("Hi Power");
                break;

            case 12:
            case 13:
            case 33:
            case 34:
            case 37:
                values.add("Powerful");
                values.add("Economy");
                break;

            case 14:
            case 15:
            case 17:
            case 18:
                values.add("10\u00b0C HEAT");
                values.add("Economy");
                break;

            case 16:
                values.add("Economy");
                break;

            case 19:
                values.add("Powerful");
                values.add("Economy");
                values.add("10\u00b0C HEAT");
                break;

            case 21:
                values.add("10\u00b0C HEAT");
                break;

            case 24:
                values.add("Economy");
                break;

            case 28:
            case 29:
                values.add("10\u00b0C HEAT");
                values.add("Powerful");
                values.add("Economy");
                break;

            case 32:
                values.add("10\u00b0C HEAT");
                break;

            case 38:
                values.add("Economy");
                values.add("10C Heat");
                break;

            // Ordinals 41 to 44 list the heat label before Powerful, while ordinals 12, 13, 33, 34
            // and 37 list Powerful then Economy without it.
            case 41:
            case 42:
            case 43:
            case 44:
                values.add("10\u00b0C HEAT");
                values.add("Powerful");
                break;

            case 45:
            case 46:
            case 48:
            case 49:
            case 92:
                values.add("Econo Cool");
                break;

            case 47:
                values.add("Econo Cool");
                values.add("Powerful");
                break;

            case 93:
            case 94:
            case 95:
                values.add("HiPower");
                values.add("Econo");
                break;

            case 96:
            case 97:
            case 102:
            case 106:
            case 107:
            case 108:
            case 109:
                values.add("Sensor");
                break;

            case 98:
                values.add("Powerful");
                break;

            case 100:
            case 103:
            case 104:
            case 105:
                values.add("Silent");
                values.add("Powerful");
                break;

            // Ordinals 112, 216 and 244 get Turbo alone. The long group below adds X-Fan and
            // Light, and ordinals 303 and 304 further add Sleep.
            case 112:
            case 216:
            case 244:
                values.add("Turbo");
                break;

            case 125:
            case 174:
            case 175:
            case 176:
            case 177:
            case 196:
            case 203:
            case 204:
            case 246:
            case 269:
            case 275:
            case 291:
            case 292:
            case 293:
                values.add("Turbo");
                values.add("X-Fan");
                values.add("Light");
                break;

            case 136:
                values.add("Powerful");
                values.add("Economy");
                break;

            case 137:
            case 138:
                values.add("Powerful");
                values.add("ECO");
                values.add("Silent");
                values.add("LeaveHome");
                break;

            case 142:
            case 143:
            case 144:
            case 145:
            case 156:
                values.add("Powerful");
                values.add("Quiet");
                break;

            // Ordinal 155 has the longest list in this switch, five labels. The last of them names
            // two states in one entry, separated by a slash.
            case 155:
                values.add("AUTO COMFORT");
                values.add("ECO NAVI");
                values.add("NANOE-G");
                values.add("MILD DRY");
                values.add("Powerful/Quiet");
                break;

            case 159:
                values.add("Quiet");
                values.add("High Power");
                break;

            case 178:
                values.add("Jet");
                values.add("Light");
                break;

            case 205:
                values.add("Sleep");
                values.add("Super");
                values.add("Dimmer");
                break;

            // Nine ordinals share the single Display label; eight of them form the consecutive run
            // 310 to 317, which would shift together if an enum constant were inserted before
            // them.
            case 217:
            case 310:
            case 311:
            case 312:
            case 313:
            case 314:
            case 315:
            case 316:
            case 317:
                values.add("Display");
                break;

            case 220:
                values.add("LED");
                values.add("Turbo");
                break;

            case 221:
                values.add("Turbo");
                break;

            case 239:
            case 240:
            case 241:
                values.add("Jet");
                values.add("Econo");
                values.add("Light");
                values.add("Plasma");
                break;

            case 259:
                values.add("Turbo");
                values.add("Sleep");
                break;

            case 260:
                values.add("Quiet");
                values.add("Health");
                values.add("10C Heat");
                values.add("Light");
                break;

            case 287:
                values.add("Economy");
                break;

            case 301:
            case 302:
                values.add("Turbo");
                values.add("Light");
                break;

            case 303:
            case 304:
                values.add("Turbo");
                values.add("X-Fan");
                values.add("Light");
                values.add("Sleep");
                break;

            // Any ordinal not listed above, including every constant declared after position 317,
            // lands here and returns an empty array.
            default:
                break;
        }

        // The labels are copied into a new array in insertion order.
        return values.toArray(new String[values.size()]);
    }

    /**
     * Compares one reading against the low and high alarm limits stored for the heatpump key and
     * posts at most one notification. Both comparisons are inclusive, and the low check runs
     * first. With a low limit of 16 and a high limit of 28, a reading of 16 notifies low, 28
     * notifies high and 20 does nothing. If the limits overlap, say low 25 and high 20 with a
     * reading of 22, only the low notification fires because of the else-if.
     */
    public static void notifyPebbleTemperatureRecieved(Context context,
                                                       String heatpump, float temperature) {

        // Both limits are fetched on every call before any comparison, so a limit changed through
        // Application between two readings applies to the next call.
        float low_temp_alarm = (Application
                .getLowTemperatureAlarm(heatpump));
        float high_temp_alarm = (Application
                .getHighTemperatureAlarm(heatpump));

        // A limit counts as enabled only when it differs from Constants.TEMP_ALARM_DISSABLED under
        // exact float comparison, so switching an alarm off requires storing exactly that
        // constant.
        boolean low_temp_alarm_enabled = (low_temp_alarm != Constants.TEMP_ALARM_DISSABLED);
        boolean high_temp_alarm_enabled = (high_temp_alarm != Constants.TEMP_ALARM_DISSABLED);

        // The enabled flag is tested together with the threshold. A disabled low limit therefore
        // never blocks the high check, because the else-if is reached whenever this whole
        // condition is false.
        if (temperature <= low_temp_alarm && low_temp_alarm_enabled) {
            NotificationFactory.doLowTemperatureNotification(context,
                    low_temp_alarm);
        } else if (temperature >= high_temp_alarm
                && high_temp_alarm_enabled) {
            // The notification receives the configured limit, not the reading. With a high limit
            // of 28 and a reading of 29.5, the call passes 28.
            NotificationFactory.doHighTemperatureNotification(context,
                    high_temp_alarm);
        }
    }

}
