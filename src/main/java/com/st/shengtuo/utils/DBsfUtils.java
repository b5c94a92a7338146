/*
 * Computes multi-band equalizer level tables from a few anchor levels, either as a fresh 49-entry
 * table or as step-by-step updates to shared stored levels. DBsuanfaDS fills the positions between
 * five anchor values with evenly stepped values and appends fixed constants, and DBdxsuanfa reads
 * the five anchors back out of a table. The public static fields eq4 to eq31 hold one level per
 * table position 4 to 31 and are shared by every caller. EQ49 loads all of them, each DBsuanfaEQ
 * method rewrites the levels around one anchor, and YdEQ31 runs those five methods in ascending
 * order and packs the result.
 */
package com.st.shengtuo.utils;

public class DBsfUtils {

    /**
     * One stored level per table position, named by index. eq16 to eq29 start at fixed values,
     * while eq4 to eq15, eq30 and eq31 start at 0 until EQ49 loads them. The DBsuanfaEQ methods
     * read the anchor fields eq4, eq8, eq12, eq16 and eq24 as the previous anchor level, but only
     * EQ49 writes them.
     */
    public static int eq4,eq5,eq6,eq7,eq8,eq9,eq10,eq11,eq12,eq13,eq14,eq15
            ,eq16 = 14,eq17 = 2,eq18 = 1,eq19 = 1,eq20 = 1,eq21 = 1,eq22 = 2
            ,eq23 = 3,eq24 = 3,eq25 = 2,eq26 = 1,eq27 = 2,eq28 = 3,eq29 = 2,eq30,eq31;


    /**
     * Extracts the five anchor levels at indices 4, 8, 12, 16 and 24, the same positions where
     * DBsuanfaDS places band1 to band5. An array whose length is not exactly 48 yields five zeros
     * instead of throwing, and a null array throws NullPointerException at the length check.
     */
    public static int[] DBdxsuanfa(int[] eq) {
        int new4,new8,new12,new16,new24;

        if (eq.length == 48) {
            new4 = eq[4];
            new8 = eq[8];
            new12 = eq[12];
            new16 = eq[16];
            new24 = eq[24];
        } else {
            new4 = 0;
            new8 = 0;
            new12 = 0;
            new16 = 0;
            new24 = 0;
        }

        return new int[]{new4,new8,new12,new16,new24};
    }


    /**
     * Overwrites all 28 shared fields, one argument per position 4 to 31 in order. This is the
     * only method that sets the anchor fields, so it must run before the DBsuanfaEQ methods if
     * their gaps are to be measured against real previous anchor levels rather than the field
     * defaults.
     */
    public static void EQ49(int s4,int s5, int s6, int s7, int s8, int s9, int s10, int s11, int s12, int s13,int s14, int s15
            , int s16, int s17, int s18, int s19, int s20, int s21, int s22, int s23,int s24, int s25, int s26
            , int s27, int s28, int s29, int s30, int s31){
        eq4 = s4;
        eq5 = s5;
        eq6 = s6;
        eq7 = s7;
        eq8 = s8;
        eq9 = s9;
        eq10 = s10;
        eq11 = s11;
        eq12 = s12;
        eq13 = s13;
        eq14 = s14;
        eq15 = s15;
        eq16 = s16;
        eq17 = s17;
        eq18 = s18;
        eq19 = s19;
        eq20 = s20;
        eq21 = s21;
        eq22 = s22;
        eq23 = s23;
        eq24 = s24;
        eq25 = s25;
        eq26 = s26;
        eq27 = s27;
        eq28 = s28;
        eq29 = s29;
        eq30 = s30;
        eq31 = s31;
    };

    // The stored eq4/eq8/eq12/eq16/eq24 values are left unchanged; only the bands between them are updated.
    public static int[] YdEQ31(int newBand4, int newBand8, int newBand12,int newBand16, int newBand24){
        DBsuanfaEQ4(newBand4);
        DBsuanfaEQ8(newBand8);
        DBsuanfaEQ12(newBand12);
        DBsuanfaEQ16(newBand16);
        DBsuanfaEQ24(newBand24);

        // Packs 28 values for positions 4 to 31, so array index i corresponds to field eq(i+4).
        // The anchor slots at indices 0, 4, 8, 12 and 20 carry the requested values rather than
        // the stored eq4, eq8, eq12, eq16 and eq24.
        return new int[]{newBand4,eq5,eq6,eq7,newBand8,eq9,eq10,eq11,newBand12,eq13,eq14,eq15,newBand16,eq17,
                eq18,eq19,eq20,eq21,eq22,eq23,newBand24,eq25,eq26,eq27,eq28,eq29,eq30,eq31};
    }
    /**
     * Adjusts the three levels after anchor 4 (eq5 to eq7) by an offset that shrinks with distance
     * from the anchor. The gap between the stored eq4 and the target is cut into steps of ceil(gap
     * / 4), and the k-th following band gets the offset max(gap - k*step, 0). Returns the target
     * followed by the three new values, which are also stored back into the fields.
     */
    public static int[] DBsuanfaEQ4(int targetBand4){
        int B1, B2, B3;
        int gap = Math.abs(eq4 -targetBand4);
        if (eq4 > targetBand4){
            // When the level falls, each field becomes the absolute difference between its offset
            // and its old value, so it never goes negative. For example, eq4 = 10 and target 2
            // give gap 8, step 2 and offsets 6, 4, 2, so an old eq5 of 5 becomes |6 - 5| = 1 and
            // an old eq7 of 5 becomes |2 - 5| = 3.
            int subtraction = (int)Math.ceil((double)gap/4);
            B1 = Math.abs(Math.max(gap-subtraction,0)-eq5);
            B2 = Math.abs(Math.max(gap-subtraction-subtraction,0)-eq6);
            B3 = Math.abs(Math.max(gap-subtraction-subtraction-subtraction ,0)-eq7);
        } else if (eq4 < targetBand4){
            // When the level rises, the offsets are added. For example, eq4 = 0 and target 10 give
            // gap 10, step ceil(2.5) = 3 and offsets 7, 4, 1. Math.max keeps the offsets from
            // going negative when the rounded-up steps overshoot the gap: with gap 1 the step is 1
            // and all three offsets are 0, so the fields do not change.
            int addition = (int)Math.ceil((double)gap/4);
            B1 = Math.max(gap-addition,0)+eq5;
            B2 = Math.max(gap-addition-addition,0)+eq6;
            B3 = Math.max(gap-addition-addition-addition,0)+eq7;
        } else {
            // With no change the levels are kept, but they pass through Math.abs, so a negative
            // stored level becomes positive here as well.
            B1 = Math.abs(eq5);
            B2 = Math.abs(eq6);
            B3 = Math.abs(eq7);
        };
        // The fields are written only after all three results are computed, so every result uses
        // the old values.
        eq5 = B1;
        eq6 = B2;
        eq7 = B3;
        return new int[]{targetBand4,B1,B2,B3};
    }

    /**
     * Adjusts three bands on each side of anchor 8 (eq5 to eq7 below, eq9 to eq11 above) with one
     * step of ceil(gap / 4). The offsets are mirrored so they are largest next to the anchor: eq7
     * and eq9 get gap - step, and eq5 and eq11 get gap - 3*step. For gap 8 the step is 2, and eq5,
     * eq6, eq7, eq9, eq10, eq11 receive offsets 2, 4, 6, 6, 4, 2.
     */
    public static int[] DBsuanfaEQ8(int targetBand8){
        int B1, B2,B3,B5,B6,B7;
        int gap8 = Math.abs(eq8 -targetBand8);
        // The fall, rise and no-change branches combine offsets with old values exactly as in
        // DBsuanfaEQ4 (absolute difference, sum, absolute value), and the two step variables
        // always hold the same value.
        if (eq8 > targetBand8){
            double tiding8 = (double)gap8/4;
            int subtraction8_1 = (int)Math.ceil(tiding8);
            int subtraction8_2 = (int)Math.ceil(tiding8);
            B1 = Math.abs(Math.max(gap8-subtraction8_2-subtraction8_2-subtraction8_2 ,0)-eq5);
            B2 = Math.abs(Math.max(gap8-subtraction8_2-subtraction8_2,0)-eq6);
            B3 = Math.abs(Math.max(gap8-subtraction8_2,0)-eq7);
            B5 = Math.abs(Math.max(gap8-subtraction8_1,0)-eq9);
            B6 = Math.abs(Math.max(gap8-subtraction8_1-subtraction8_1,0)-eq10);
            B7 = Math.abs(Math.max(gap8-subtraction8_1-subtraction8_1-subtraction8_1 ,0)-eq11);
        } else if (eq8 < targetBand8){
            double tiding8 = (double)gap8/4;
            int subtraction8_1 = (int)Math.ceil(tiding8);
            int subtraction8_2 = (int)Math.ceil(tiding8);
            B1 = Math.max(gap8-subtraction8_2-subtraction8_2-subtraction8_2 ,0)+eq5;
            B2 = Math.max(gap8-subtraction8_2-subtraction8_2,0)+eq6;
            B3 = Math.max(gap8-subtraction8_2,0)+eq7;
            B5 = Math.max(gap8-subtraction8_1,0)+eq9;
            B6 = Math.max(gap8-subtraction8_1-subtraction8_1,0)+eq10;
            B7 = Math.max(gap8-subtraction8_1-subtraction8_1-subtraction8_1 ,0)+eq11;
        }else {
            B1 = Math.abs(eq5);
            B2 = Math.abs(eq6);
            B3 = Math.abs(eq7);
            B5 = Math.abs(eq9);
            B6 = Math.abs(eq10);
            B7 = Math.abs(eq11);
        }
        // All six fields are written only after every result is computed, so no result depends on
        // another value computed in this call.
        eq5 = B1;
        eq6 = B2;
        eq7 = B3;
        eq9 = B5;
        eq10 = B6;
        eq11 = B7;
        // Lists positions 5 to 11 in order, with the target in the anchor slot at index 3.
        return new int[]{B1,B2,B3,targetBand8,B5,B6,B7};
    }

    /**
     * Uses the same scheme as DBsuanfaEQ8, shifted up one group: eq9 to eq11 below anchor 12 and
     * eq13 to eq15 above it, each offset by max(gap - k*ceil(gap / 4), 0), where k counts outward
     * from the anchor. DBsuanfaEQ8 also writes eq9 to eq11, so when both run, this method works on
     * the values that one left.
     */
    public static int[] DBsuanfaEQ12(int targetBand12){
        int B1, B2,B3,B5,B6,B7;
        int gap12 = Math.abs(eq12 - targetBand12);
        if (eq12 > targetBand12){
            double tiding12 = (double)gap12/4;
            int subtraction12_1 = (int)Math.ceil(tiding12);
            int subtraction12_2 = (int)Math.ceil(tiding12);
            B1 = Math.abs(Math.max(gap12-subtraction12_2-subtraction12_2-subtraction12_2,0)-eq9);
            B2 = Math.abs(Math.max(gap12-subtraction12_2-subtraction12_2,0)-eq10);
            B3 = Math.abs(Math.max(gap12-subtraction12_2,0)-eq11);
            B5 = Math.abs(Math.max(gap12-subtraction12_1,0)-eq13);
            B6 = Math.abs(Math.max(gap12-subtraction12_1-subtraction12_1,0)-eq14);
            B7 = Math.abs(Math.max(gap12-subtraction12_1-subtraction12_1-subtraction12_1 ,0)-eq15);
        } else if (eq12 < targetBand12){
            double tiding12 = (double)gap12/4;
            int subtraction12_1 = (int)Math.ceil(tiding12);
            int subtraction12_2 = (int)Math.ceil(tiding12);
            B1 = Math.max(gap12-subtraction12_2-subtraction12_2-subtraction12_2 ,0)+eq9;
            B2 = Math.max(gap12-subtraction12_2-subtraction12_2,0)+eq10;
            B3 = Math.max(gap12-subtraction12_2,0)+eq11;
            B5 = Math.max(gap12-subtraction12_1,0)+eq13;
            B6 = Math.max(gap12-subtraction12_1-subtraction12_1,0)+eq14;
            B7 = Math.max(gap12-subtraction12_1-subtraction12_1-subtraction12_1 ,0)+eq15;
        }else {
            B1 = Math.abs(eq9);
            B2 = Math.abs(eq10);
            B3 = Math.abs(eq11);
            B5 = Math.abs(eq13);
            B6 = Math.abs(eq14);
            B7 = Math.abs(eq15);
        }
        eq9 = B1;
        eq10 = B2;
        eq11 = B3;
        eq13 = B5;
        eq14 = B6;
        eq15 = B7;
        // Lists positions 9 to 15, with the target at index 3.
        return new int[]{B1,B2,B3,targetBand12,B5,B6,B7};
    }

    /**
     * Anchor 16 has three bands below it and seven above, so this method uses two step sizes:
     * ceil(gap / 4) for eq13 to eq15 and ceil(gap / 8) for eq17 to eq23. Each offset falls by one
     * step per band away from the anchor. For gap 16 the steps are 4 and 2, giving offsets 12, 8,
     * 4 for eq15, eq14, eq13 and 14, 12, 10, 8, 6, 4, 2 for eq17 to eq23.
     */
    public static int[] DBsuanfaEQ16(int targetBand16){
        int B1, B2,B3,B5,B6,B7,B9,B10,B11,B12;
        int gap16 = Math.abs(eq16 - targetBand16);
        if (eq16 > targetBand16){
            double tiding16_2 = (double)gap16/8;
            double tiding16_3 = (double)gap16/4;
            int subtraction16_2 = (int)Math.ceil(tiding16_2);
            int subtraction16_3 = (int)Math.ceil(tiding16_3);
            B1 = Math.abs(Math.max(gap16-subtraction16_3-subtraction16_3-subtraction16_3,0)-eq13);
            B2 = Math.abs(Math.max(gap16-subtraction16_3-subtraction16_3,0)-eq14);
            B3 = Math.abs(Math.max(gap16-subtraction16_3,0)-eq15);
            B5 = Math.abs(Math.max(gap16-subtraction16_2,0)-eq17);
            B6 = Math.abs(Math.max(gap16-subtraction16_2-subtraction16_2,0)-eq18);
            B7 = Math.abs(Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2,0)-eq19);
            B9 = Math.abs(Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)-eq20);
            B10= Math.abs(Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)-eq21);
            B11= Math.abs(Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)-eq22);
            B12= Math.abs(Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)-eq23);

        } else if (eq16 < targetBand16){
            double tiding16_2 = (double)gap16/8;
            double tiding16_3 = (double)gap16/4;
            int subtraction16_2 = (int)Math.ceil(tiding16_2);
            int subtraction16_3 = (int)Math.ceil(tiding16_3);
            B1 = Math.max(gap16-subtraction16_3-subtraction16_3-subtraction16_3 ,0)+eq13;
            B2 = Math.max(gap16-subtraction16_3-subtraction16_3,0)+eq14;
            B3 = Math.max(gap16-subtraction16_3,0)+eq15;
            B5 = Math.max(gap16-subtraction16_2,0)+eq17;
            B6 = Math.max(gap16-subtraction16_2-subtraction16_2,0)+eq18;
            B7 = Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2,0)+eq19;
            B9 = Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)+eq20;
            B10= Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)+eq21;
            B11= Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)+eq22;
            B12= Math.max(gap16-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2-subtraction16_2,0)+eq23;

        }else {
            B1 = Math.abs(eq13);
            B2 = Math.abs(eq14);
            B3 = Math.abs(eq15);
            B5 = Math.abs(eq17);
            B6 = Math.abs(eq18);
            B7 = Math.abs(eq19);
            B9 = Math.abs(eq20);
            B10 = Math.abs(eq21);
            B11 = Math.abs(eq22);
            B12 = Math.abs(eq23);

        }
        eq13 = B1;
        eq14 = B2;
        eq15 = B3;
        eq17 = B5;
        eq18 = B6;
        eq19 = B7;
        eq20 = B9;
        eq21 = B10;
        eq22 = B11;
        eq23 = B12;
        // Returns eleven values: eq13 to eq15, the target at index 3, then eq17 to eq23.
        return new int[]{B1,B2,B3,targetBand16,B5,B6,B7,B9,B10,B11,B12};
    }

    /**
     * Spreads the gap over seven bands on each side of anchor 24, eq17 to eq23 below and eq25 to
     * eq31 above, both with a step of ceil(gap / 8). For gap 8 the step is 1, so eq17 to eq23 get
     * offsets 1 through 7, rising toward the anchor, and eq25 to eq31 get offsets 7 down to 1.
     */
    public static int[] DBsuanfaEQ24(int targetBand24){
        int B1, B2,B3,B5,B6,B7,B9,B10,B11,B12,B13,B14,B15;
        int gap24 = Math.abs(eq24 - targetBand24);
        if (eq24 > targetBand24){
            double tiding24_1 = (double)gap24/8;
            double tiding24_2 = (double)gap24/8;
            int subtraction24_1 = (int)Math.ceil(tiding24_1);
            int subtraction24_2 = (int)Math.ceil(tiding24_2);
            B1 = Math.abs(Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2 ,0)-eq17);
            B2 = Math.abs(Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2,0)-eq18);
            B3 = Math.abs(Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2,0)-eq19);
            B5 = Math.abs(Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2,0)-eq20);
            B6 = Math.abs(Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2,0)-eq21);
            B7 = Math.abs(Math.max(gap24-subtraction24_2-subtraction24_2,0)-eq22);
            B9 = Math.abs(Math.max(gap24-subtraction24_2,0)-eq23);
            B10= Math.abs(Math.max(gap24-subtraction24_1,0)-eq25);
            B11= Math.abs(Math.max(gap24-subtraction24_1-subtraction24_1,0)-eq26);
            B12= Math.abs(Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1,0)-eq27);
            B13= Math.abs(Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)-eq28);
            B14= Math.abs(Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)-eq29);
            B15= Math.abs(Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)-eq30);
            // eq31 is updated directly inside each branch instead of through a local, using the
            // same offset-and-combine rule as the other bands.
            eq31 = Math.abs(Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)-eq31);
        } else if (eq24 < targetBand24){
            double tiding24_1 = (double)gap24/8;
            double tiding24_2 = (double)gap24/8;
            int subtraction24_1 = (int)Math.ceil(tiding24_1);
            int subtraction24_2 = (int)Math.ceil(tiding24_2);
            B1 = Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2 ,0)+eq17;
            B2 = Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2,0)+eq18;
            B3 = Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2,0)+eq19;
            B5 = Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2-subtraction24_2,0)+eq20;
            B6 = Math.max(gap24-subtraction24_2-subtraction24_2-subtraction24_2,0)+eq21;
            B7 = Math.max(gap24-subtraction24_2-subtraction24_2,0)+eq22;
            B9 = Math.max(gap24-subtraction24_2,0)+eq23;
            B10= Math.max(gap24-subtraction24_1,0)+eq25;
            B11= Math.max(gap24-subtraction24_1-subtraction24_1,0)+eq26;
            B12= Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1,0)+eq27;
            B13= Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)+eq28;
            B14= Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)+eq29;
            B15= Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)+eq30;
            eq31 = Math.max(gap24-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1-subtraction24_1,0)+eq31;

        }else {
            B1 = Math.abs(eq17);
            B2 = Math.abs(eq18);
            B3 = Math.abs(eq19);
            B5 = Math.abs(eq20);
            B6 = Math.abs(eq21);
            B7 = Math.abs(eq22);
            B9 = Math.abs(eq23);
            B10 = Math.abs(eq25);
            B11 = Math.abs(eq26);
            B12 = Math.abs(eq27);
            B13 = Math.abs(eq28);
            B14 = Math.abs(eq29);
            B15 = Math.abs(eq30);
            eq31 = Math.abs(eq31);

        }
        eq17 = B1;
        eq18 = B2;
        eq19 = B3;
        eq20 = B5;
        eq21 = B6;
        eq22 = B7;
        eq23 = B9;
        eq25 = B10;
        eq26 = B11;
        eq27 = B12;
        eq28 = B13;
        eq29 = B14;
        eq30 = B15;
        // Returns fifteen values: the seven lower bands, the target at index 7, then the seven
        // upper bands with eq31 last.
        return new int[]{B1,B2,B3,B5,B6,B7,B9,targetBand24,B10,B11,B12,B13,B14,B15,eq31};
    }


    /**
     * Builds a full 49-entry table from five anchor levels placed at indices 4, 8, 12, 16 and 24.
     * The positions between neighbouring anchors are filled with evenly stepped values, and the
     * remaining positions get fixed numbers. It neither reads nor writes the shared fields.
     */
    public static int[] DBsuanfaDS(int band1, int band2, int band3, int band4, int band5) {
        // Every anchor pair is filled by the same rule: start from the lower-index anchor and move
        // toward the next anchor by a fixed step per position. The step is the difference divided
        // by the number of positions plus one, truncated by integer division, so the filled values
        // stop short of the next anchor. For example, band1 = 0 and band2 = 6 give step 1 and
        // values 1, 2, 3.
        int M46HZ, M92HZ, M141HZ, M189HZ, N281HZ, N375HZ, N570HZ, N665HZ, N768HZ, G1349HZ, G1546HZ, G2200HZ, G2940HZ,G4093HZ,G6360HZ,GLast;
        //对均衡进行判断
        if (band1 > band2){
            int subtraction1 = (band1 - band2) / 4;
            // A difference below 4 truncates the step to 0, and then all three positions take
            // band2 instead of repeating band1. For example, band1 = 5 and band2 = 2 give 2, 2, 2.
            if (subtraction1 != 0){
                M46HZ = band1 - subtraction1;
                M92HZ = M46HZ - subtraction1;
                M141HZ = M92HZ - subtraction1;
            }else {
                M46HZ = band2;
                M92HZ = M46HZ;
                M141HZ = M92HZ;
            }
        } else if (band1 < band2){
            // For example, band1 = 0 and band2 = 8 give step 2 and values 2, 4, 6 at indices 5 to
            // 7.
            int addition1 = (band2 - band1) / 4;
            if (addition1 != 0){
                M46HZ = band1 + addition1;
                M92HZ = M46HZ + addition1;
                M141HZ = addition1 + M92HZ;
            }else {
                M46HZ = band2;
                M92HZ = M46HZ;
                M141HZ = M92HZ;
            }
        }else if (band1 == band2){
            M46HZ = band2;
            M92HZ = M46HZ;
            M141HZ = M92HZ;
        }else {
            M46HZ = 0;
            M92HZ = 0;
            M141HZ = 0;
        }

        //对均衡进行判断
        if (band2 > band3){
            // The same rule fills band2 to band3 at indices 9 to 11 here, and band3 to band4 at
            // indices 13 to 15 below.
            int subtraction2 = (band2 - band3) / 4;
            if (subtraction2 != 0){
                M189HZ = band2 - subtraction2;
                N281HZ = M189HZ - subtraction2;
                N375HZ = N281HZ - subtraction2;
            }else {
                M189HZ = band3;
                N281HZ = M189HZ;
                N375HZ = N281HZ;
            }
        } else if (band2 < band3){
            int addition2 = (band3 - band2) / 4;
            if (addition2 != 0){
                M189HZ = band2 + addition2;
                N281HZ = M189HZ + addition2;
                N375HZ = addition2 + N281HZ;
            }else {
                M189HZ = band3;
                N281HZ = M189HZ;
                N375HZ = N281HZ;
            }
        }else if (band2 == band3){
            M189HZ = band3;
            N281HZ = M189HZ;
            N375HZ = N281HZ;
        }else {
            M189HZ = 0;
            N281HZ = 0;
            N375HZ = 0;
        }

        //对均衡进行判断
        if (band3 > band4){
            int subtraction3 = (band3 - band4) / 4;
            if (subtraction3 != 0){
                N570HZ = band3 - subtraction3;
                N665HZ = N570HZ - subtraction3;
                N768HZ = N665HZ - subtraction3;
            }else {
                N570HZ = band4;
                N665HZ = N570HZ;
                N768HZ = N665HZ;
            }
        } else if (band3 < band4){
            int addition3 = (band4 - band3) / 4;
            if (addition3 != 0){
                N570HZ = band3 + addition3;
                N665HZ = N570HZ + addition3;
                N768HZ = addition3 + N665HZ;
            }else {
                N570HZ = band4;
                N665HZ = N570HZ;
                N768HZ = N665HZ;
            }
        }else if (band3 == band4){
            N570HZ = band4;
            N665HZ = N570HZ;
            N768HZ = N665HZ;
        }else {
            N570HZ = 0;
            N665HZ = 0;
            N768HZ = 0;
        }

        //对均衡进行判断
        if (band4 > band5){
            // Seven positions separate band4 and band5, so the step is the difference divided by
            // 8. A drop of less than 8 truncates the step to 0, and then all seven positions take
            // band5; for example, band4 = 10 and band5 = 4 give seven 4s.
            int subtraction4 = (band4 - band5) / 8;
            if (subtraction4 != 0){
                G1349HZ = band4 - subtraction4;
                G1546HZ = G1349HZ - subtraction4;
                G2200HZ = G1546HZ - subtraction4;
                G2940HZ = G2200HZ - subtraction4;
                G4093HZ = G2940HZ - subtraction4;
                G6360HZ = G4093HZ - subtraction4;
                GLast = G6360HZ - subtraction4;
            }else {
                G1349HZ = band5;
                G1546HZ = G1349HZ;
                G2200HZ = G1546HZ;
                G2940HZ = G2200HZ;
                G4093HZ = G2940HZ;
                G6360HZ = G4093HZ;
                GLast = G6360HZ;
            }
        } else if (band4 < band5){
            int addition4 = (band5 - band4) / 8;
            if (addition4 != 0){
                // For example, band4 = 0 and band5 = 16 give step 2 and values 2, 4, 6, 8, 10, 12,
                // 14 at indices 17 to 23.
                G1349HZ = band4 + addition4;
                G1546HZ = G1349HZ + addition4;
                G2200HZ = G1546HZ + addition4;
                G2940HZ = G2200HZ + addition4;
                G4093HZ = G2940HZ + addition4;
                G6360HZ = G4093HZ + addition4;
                GLast = G6360HZ + addition4;
            }else {
                G1349HZ = band5;
                G1546HZ = G1349HZ;
                G2200HZ = G1546HZ;
                G2940HZ = G2200HZ;
                G4093HZ = G2940HZ;
                G6360HZ = G4093HZ;
                GLast = G6360HZ;
            }
        }else if (band4 == band5){

            G1349HZ = band5;
            G1546HZ = G1349HZ;
            G2200HZ = G1546HZ;
            G2940HZ = G2200HZ;
            G4093HZ = G2940HZ;
            G6360HZ = G4093HZ;
            GLast = G6360HZ;
        }else {
            G1349HZ = 0;
            G1546HZ = 0;
            G2200HZ = 0;
            G2940HZ = 0;
            G4093HZ = 0;
            G6360HZ = 0;
            GLast = 0;
        }

        // Bands after band5 fall off in equal steps of band5 / 7
        int tailStep = band5 / 7;
        // With tailStep = band5 / 7 truncated, band5 = 14 gives 12, 10, 8, 6, 4, 2, and band5 = 10
        // gives step 1 and values 9 down to 4. A band5 below 7 in magnitude gives step 0 and
        // repeats band5 in every tail slot. For a negative band5 the step is negative, so the tail
        // climbs toward 0.
        int tail1 = band5 - tailStep;
        int tail2 = tail1 - tailStep;
        int tail3 = tail2 - tailStep;
        int tail4 = tail3 - tailStep;
        int tail5 = tail4 - tailStep;
        int tail6 = tail5 - tailStep;

        //将均衡赋值给对应的存贮数组
        int[] resultArray = new int[49];
        // Indices 0 to 3 are fixed at 0, 0, 0, 8 whatever the input.
        resultArray[0] = 0;
        resultArray[1] = 0;
        resultArray[2] = 0;
        resultArray[3] = 8;
        // The anchors sit at every fourth index up to 16 and then at 24, the positions DBdxsuanfa
        // reads and the numbering of the eq fields.
        resultArray[4] = band1;
        resultArray[5] = M46HZ;
        resultArray[6] = M92HZ;
        resultArray[7] = M141HZ;
        resultArray[8] = band2;
        resultArray[9] = M189HZ;
        resultArray[10] =N281HZ;
        resultArray[11] =N375HZ;
        resultArray[12] =band3;
        resultArray[13] =N570HZ;
        resultArray[14] =N665HZ;
        resultArray[15] =N768HZ;
        resultArray[16] =band4;
        resultArray[17] =G1349HZ;
        resultArray[18] =G1546HZ;
        resultArray[19] =G2200HZ;
        resultArray[20] =G2940HZ;
        resultArray[21] =G4093HZ;
        resultArray[22] =G6360HZ;
        resultArray[23] =GLast;

        resultArray[24] = band5;
        resultArray[25] = tail1;
        resultArray[26] = tail2;
        resultArray[27] = tail3;
        resultArray[28] = tail4;
        resultArray[29] = tail5;
        resultArray[30] = tail6;
        // Index 31 continues the tail by one more step, so it equals band5 - 7 * tailStep, which
        // is the remainder of band5 / 7. For example, it is 0 for band5 = 14 and 3 for band5 = 10.
        resultArray[31] = tail6 - tailStep;
        // Indices 32 to 48 are constants that do not depend on the inputs.
        resultArray[32] = 2;
        resultArray[33] = 3;
        resultArray[34] = 4;
        resultArray[35] = 6;
        resultArray[36] = 9;
        resultArray[37] = 12;
        resultArray[38] = 15;
        resultArray[39] = 15;
        resultArray[40] = 15;
        resultArray[41] = 18;
        resultArray[42] = 18;
        resultArray[43] = 18;
        resultArray[44] = 18;
        resultArray[45] = 18;
        resultArray[46] = 18;
        resultArray[47] = 18;
        resultArray[48] = 18;

        // A new array is built on each call, so changing the returned array affects no other
        // caller.
        return resultArray;
    }

}
