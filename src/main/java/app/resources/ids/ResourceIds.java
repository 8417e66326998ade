/*
 * Holds fixed tables of int ids as public static final arrays, many of them followed by int
 * constants that each name a position inside the array just above them. There are no methods and
 * no instance state; a caller reads an array and pairs it with a matching index constant to pick
 * one element, so an array's order and its constants must change together. Every array lists its
 * values in strictly ascending order with no repeats. Values fall into two ranges, below
 * 16,900,000 and above 2,130,903,000, and in arrays that mix them the smaller ones always come
 * first, as ascending order requires.
 */
package app.resources.ids;

/**
 * Styleable attribute id arrays, each followed by the indices of its attributes.
 */
public final class ResourceIds {
  /**
   * Twenty-nine ids with no index constants, so callers reach an element only by its raw position:
   * STYLEABLE_1[0] is 2130903100 and STYLEABLE_1[28] is 2130903922.
   */
  public static final int[] STYLEABLE_1 = new int[] {2130903100, 2130903107, 2130903108, 2130903254, 2130903255,
      2130903256, 2130903257, 2130903258, 2130903259, 2130903297, 2130903313, 2130903314, 2130903338, 2130903425,
      2130903432, 2130903438, 2130903439, 2130903442, 2130903455, 2130903473, 2130903582, 2130903678, 2130903724,
      2130903731, 2130903732, 2130903815, 2130903819, 2130903910, 2130903922};

  /**
   * Single-element array; its one id, 16842931, also sits at position 0 of STYLEABLE_40 and
   * STYLEABLE_62.
   */
  public static final int[] STYLEABLE_2 = new int[] {16842931};

  /**
   * Single element 16843071; the same id appears in STYLEABLE_25, STYLEABLE_35, STYLEABLE_36 and
   * others at other positions, so a position that is valid here says nothing about those arrays.
   */
  public static final int[] STYLEABLE_3 = new int[] {16843071};

  /**
   * Zero-length array: indexing it at any position, even 0, throws ArrayIndexOutOfBoundsException,
   * and a loop over it runs zero times.
   */
  public static final int[] STYLEABLE_4 = new int[0];

  /**
   * Five of these six ids, all but 2130903215, also occur in STYLEABLE_1 at other positions; for
   * example 2130903819 is STYLEABLE_5[4] but STYLEABLE_1[26].
   */
  public static final int[] STYLEABLE_5 = new int[] {2130903100, 2130903107, 2130903215, 2130903425, 2130903819,
      2130903922};

  /**
   * Two ids with no constants; position 0 holds the smaller one, 2130903358, because every array
   * here is ascending.
   */
  public static final int[] STYLEABLE_6 = new int[] {2130903358, 2130903461};

  /**
   * Eight ids; the single small-range value, 16842994, comes first, and the same value sits at
   * position 1 of STYLEABLE_116 and STYLEABLE_130.
   */
  public static final int[] STYLEABLE_7 = new int[] {16842994, 2130903154, 2130903155, 2130903571, 2130903572,
      2130903674, 2130903778, 2130903780};

  /**
   * Same six values as STYLEABLE_111, but the two are separate array objects, so a write through
   * one reference is not seen through the other and == between them is false.
   */
  public static final int[] STYLEABLE_8 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

  /**
   * Two ids; 16843161 here is also the sole element of STYLEABLE_112 and position 0 of
   * STYLEABLE_10.
   */
  public static final int[] STYLEABLE_9 = new int[] {16842960, 16843161};

  /**
   * Four ids: 16843161 at position 0, then the three consecutive values 16843849 to 16843851.
   */
  public static final int[] STYLEABLE_10 = new int[] {16843161, 16843849, 16843850, 16843851};

  /**
   * Eight ids, each position 0 to 7 named by a constant below, so callers write
   * STYLEABLE_11[STYLEABLE_11_INDEX_3] instead of a bare 3; that expression yields 2130903338.
   */
  public static final int[] STYLEABLE_11 = new int[] {16842964, 16843919, 16844096, 2130903338, 2130903359,
      2130903561, 2130903562, 2130903809};
  /**
   * Each constant's value equals the number in its name and the position it names; inserting an id
   * ahead of position 3 in STYLEABLE_11 would move 2130903338 to position 4 while
   * STYLEABLE_11_INDEX_3 still read 3, so edit the array and its constants together.
   */
  public static final int STYLEABLE_11_INDEX_0 = 0;
  /**
   * These int fields are compile-time constants, so Java copies their values into calling classes
   * when those classes compile; after changing one, recompile every caller or it keeps the old
   * number.
   */
  public static final int STYLEABLE_11_INDEX_1 = 1;
  public static final int STYLEABLE_11_INDEX_2 = 2;
  public static final int STYLEABLE_11_INDEX_3 = 3;
  public static final int STYLEABLE_11_INDEX_4 = 4;
  public static final int STYLEABLE_11_INDEX_5 = 5;
  public static final int STYLEABLE_11_INDEX_6 = 6;
  /**
   * The highest valid index is 7, one less than the array length of 8.
   */
  public static final int STYLEABLE_11_INDEX_7 = 7;

  /**
   * Four ids that skip 2130903805, so positions 0 to 3 hold 2130903803, 2130903804, 2130903806 and
   * 2130903807.
   */
  public static final int[] STYLEABLE_12 = new int[] {2130903803, 2130903804, 2130903806, 2130903807};

  /**
   * Two ids with a constant for each position; STYLEABLE_13_INDEX_1 selects 2130903560.
   */
  public static final int[] STYLEABLE_13 = new int[] {2130903559, 2130903560};
  public static final int STYLEABLE_13_INDEX_0 = 0;
  public static final int STYLEABLE_13_INDEX_1 = 1;

  /**
   * Four ids with no constants: one small-range value at position 0, then 2130903794, 2130903908
   * and 2130903909.
   */
  public static final int[] STYLEABLE_14 = new int[] {16843033, 2130903794, 2130903908, 2130903909};

  /**
   * One small-range id followed by the three consecutive ids 2130903904 to 2130903906 at positions
   * 1 to 3.
   */
  public static final int[] STYLEABLE_15 = new int[] {16843074, 2130903904, 2130903905, 2130903906};

  /**
   * Seven small-range ids; 16842804 at position 0 also opens STYLEABLE_17, STYLEABLE_26,
   * STYLEABLE_77, STYLEABLE_121 and STYLEABLE_123.
   */
  public static final int[] STYLEABLE_16 = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
      16843667};

  /**
   * Twenty-one ids; 16842804 at position 0 is the only small-range value, so positions 1 to 20 all
   * hold large ids.
   */
  public static final int[] STYLEABLE_17 = new int[] {16842804, 2130903094, 2130903095, 2130903096, 2130903097,
      2130903098, 2130903322, 2130903323, 2130903324, 2130903325, 2130903327, 2130903328, 2130903329, 2130903330,
      2130903383, 2130903405, 2130903414, 2130903495, 2130903564, 2130903860, 2130903888};

  /**
   * At 127 ids this is the longest array in the class, and it has no index constants; only its
   * first two entries come from the small range.
   */
  public static final int[] STYLEABLE_18 = new int[] {16842839, 16842926, 2130903040, 2130903041, 2130903042,
      2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051,
      2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061,
      2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
      2130903071, 2130903072, 2130903076, 2130903077, 2130903078, 2130903079, 2130903080, 2130903093, 2130903130,
      2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903157, 2130903158, 2130903170, 2130903179,
      2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903236, 2130903237,
      2130903244, 2130903269, 2130903310, 2130903311, 2130903312, 2130903315, 2130903317, 2130903332, 2130903333,
      2130903335, 2130903336, 2130903337, 2130903438, 2130903453, 2130903567, 2130903568, 2130903569, 2130903570,
      2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581,
      2130903702, 2130903703, 2130903704, 2130903723, 2130903725, 2130903736, 2130903738, 2130903739, 2130903740,
      2130903757, 2130903759, 2130903760, 2130903761, 2130903791, 2130903792, 2130903827, 2130903871, 2130903873,
      2130903874, 2130903875, 2130903877, 2130903878, 2130903879, 2130903880, 2130903883, 2130903884, 2130903924,
      2130903925, 2130903926, 2130903927, 2130903955, 2130903964, 2130903965, 2130903966, 2130903967, 2130903968,
      2130903969, 2130903970, 2130903971, 2130903972, 2130903973};

  /**
   * Seven ids with no constants; position 6, holding 2130903954, is the last valid index.
   */
  public static final int[] STYLEABLE_19 = new int[] {2130903101, 2130903111, 2130903113, 2130903440, 2130903633,
      2130903684, 2130903954};

  /**
   * Nine ids; the constants below name positions 1 to 8 only, so the small-range id 16843065 at
   * position 0 is reached by the literal 0.
   */
  public static final int[] STYLEABLE_20 = new int[] {16843065, 2130903430, 2130903456, 2130903643, 2130903771,
      2130903773, 2130903934, 2130903937, 2130903939};
  /**
   * STYLEABLE_20[STYLEABLE_20_INDEX_1] is 2130903430, and STYLEABLE_20_INDEX_8 selects 2130903939,
   * the final element.
   */
  public static final int STYLEABLE_20_INDEX_1 = 1;
  public static final int STYLEABLE_20_INDEX_2 = 2;
  public static final int STYLEABLE_20_INDEX_3 = 3;
  public static final int STYLEABLE_20_INDEX_4 = 4;
  public static final int STYLEABLE_20_INDEX_5 = 5;
  public static final int STYLEABLE_20_INDEX_6 = 6;
  public static final int STYLEABLE_20_INDEX_7 = 7;
  public static final int STYLEABLE_20_INDEX_8 = 8;

  /**
   * Eleven ids with no constants; 2130903695, 2130903697 and 2130903698 at positions 8 to 10 also
   * appear together in STYLEABLE_23 and STYLEABLE_54.
   */
  public static final int[] STYLEABLE_21 = new int[] {2130903109, 2130903338, 2130903371, 2130903372, 2130903373,
      2130903374, 2130903375, 2130903433, 2130903695, 2130903697, 2130903698};

  /**
   * Single id; with a length of 1, only index 0 is in range.
   */
  public static final int[] STYLEABLE_22 = new int[] {2130903468};

  /**
   * Eighteen ids; the constants below cover positions 0 to 16, so the last element, 2130903768 at
   * position 17, has no named constant.
   */
  public static final int[] STYLEABLE_23 = new int[] {16843039, 16843840, 2130903109, 2130903120, 2130903121,
      2130903122, 2130903123, 2130903124, 2130903126, 2130903127, 2130903128, 2130903420, 2130903695, 2130903697,
      2130903698, 2130903701, 2130903765, 2130903768};
  /**
   * For example STYLEABLE_23[STYLEABLE_23_INDEX_12] is 2130903695 and STYLEABLE_23_INDEX_15
   * selects 2130903701.
   */
  public static final int STYLEABLE_23_INDEX_0 = 0;
  public static final int STYLEABLE_23_INDEX_1 = 1;
  public static final int STYLEABLE_23_INDEX_2 = 2;
  public static final int STYLEABLE_23_INDEX_3 = 3;
  public static final int STYLEABLE_23_INDEX_4 = 4;
  public static final int STYLEABLE_23_INDEX_5 = 5;
  public static final int STYLEABLE_23_INDEX_6 = 6;
  public static final int STYLEABLE_23_INDEX_7 = 7;
  public static final int STYLEABLE_23_INDEX_8 = 8;
  public static final int STYLEABLE_23_INDEX_9 = 9;
  public static final int STYLEABLE_23_INDEX_10 = 10;
  public static final int STYLEABLE_23_INDEX_11 = 11;
  public static final int STYLEABLE_23_INDEX_12 = 12;
  public static final int STYLEABLE_23_INDEX_13 = 13;
  public static final int STYLEABLE_23_INDEX_14 = 14;
  public static final int STYLEABLE_23_INDEX_15 = 15;
  public static final int STYLEABLE_23_INDEX_16 = 16;

  /**
   * Single id with no constant; only index 0 is valid.
   */
  public static final int[] STYLEABLE_24 = new int[] {2130903081};

  /**
   * Thirteen ids: two small-range values at positions 0 and 1, then eleven large ones; 2130903260
   * sits at position 8 here but at position 0 of STYLEABLE_105, which also holds 2130903262 and
   * 2130903265.
   */
  public static final int[] STYLEABLE_25 = new int[] {16843071, 16843072, 2130903161, 2130903162, 2130903163,
      2130903165, 2130903166, 2130903167, 2130903260, 2130903261, 2130903263, 2130903264, 2130903266};

  /**
   * Forty-two ids; seven small-range values occupy positions 0 to 6 and large ids fill positions 7
   * to 41.
   */
  public static final int[] STYLEABLE_26 = new int[] {16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
      16843237, 2130903173, 2130903174, 2130903177, 2130903178, 2130903180, 2130903181, 2130903182, 2130903184,
      2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903195, 2130903196, 2130903197,
      2130903199, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214, 2130903350,
      2130903431, 2130903443, 2130903447, 2130903747, 2130903765, 2130903768, 2130903775, 2130903885, 2130903889};
  /**
   * Constants run from 0 to 37 and then 39 to 41, so position 38, holding 2130903768, has no name.
   */
  public static final int STYLEABLE_26_INDEX_0 = 0;
  public static final int STYLEABLE_26_INDEX_1 = 1;
  public static final int STYLEABLE_26_INDEX_2 = 2;
  public static final int STYLEABLE_26_INDEX_3 = 3;
  public static final int STYLEABLE_26_INDEX_4 = 4;
  public static final int STYLEABLE_26_INDEX_5 = 5;
  public static final int STYLEABLE_26_INDEX_6 = 6;
  public static final int STYLEABLE_26_INDEX_7 = 7;
  public static final int STYLEABLE_26_INDEX_8 = 8;
  public static final int STYLEABLE_26_INDEX_9 = 9;
  public static final int STYLEABLE_26_INDEX_10 = 10;
  public static final int STYLEABLE_26_INDEX_11 = 11;
  public static final int STYLEABLE_26_INDEX_12 = 12;
  public static final int STYLEABLE_26_INDEX_13 = 13;
  public static final int STYLEABLE_26_INDEX_14 = 14;
  public static final int STYLEABLE_26_INDEX_15 = 15;
  public static final int STYLEABLE_26_INDEX_16 = 16;
  public static final int STYLEABLE_26_INDEX_17 = 17;
  /**
   * STYLEABLE_26[STYLEABLE_26_INDEX_18] is 2130903188: the large ids start at position 7 with
   * 2130903173, and the eleventh large id is 2130903188.
   */
  public static final int STYLEABLE_26_INDEX_18 = 18;
  public static final int STYLEABLE_26_INDEX_19 = 19;
  public static final int STYLEABLE_26_INDEX_20 = 20;
  public static final int STYLEABLE_26_INDEX_21 = 21;
  public static final int STYLEABLE_26_INDEX_22 = 22;
  public static final int STYLEABLE_26_INDEX_23 = 23;
  public static final int STYLEABLE_26_INDEX_24 = 24;
  public static final int STYLEABLE_26_INDEX_25 = 25;
  public static final int STYLEABLE_26_INDEX_26 = 26;
  public static final int STYLEABLE_26_INDEX_27 = 27;
  public static final int STYLEABLE_26_INDEX_28 = 28;
  public static final int STYLEABLE_26_INDEX_29 = 29;
  public static final int STYLEABLE_26_INDEX_30 = 30;
  public static final int STYLEABLE_26_INDEX_31 = 31;
  public static final int STYLEABLE_26_INDEX_32 = 32;
  public static final int STYLEABLE_26_INDEX_33 = 33;
  public static final int STYLEABLE_26_INDEX_34 = 34;
  public static final int STYLEABLE_26_INDEX_35 = 35;
  public static final int STYLEABLE_26_INDEX_36 = 36;
  public static final int STYLEABLE_26_INDEX_37 = 37;
  /**
   * INDEX_39 follows INDEX_37 directly, so the constants are not a gap-free count;
   * STYLEABLE_26[STYLEABLE_26_INDEX_39] is 2130903775.
   */
  public static final int STYLEABLE_26_INDEX_39 = 39;
  public static final int STYLEABLE_26_INDEX_40 = 40;
  public static final int STYLEABLE_26_INDEX_41 = 41;

  /**
   * Seven ids with a constant each; 2130903762 and 2130903782 sit at positions 4 and 6 here but at
   * positions 1 and 2 of STYLEABLE_69.
   */
  public static final int[] STYLEABLE_27 = new int[] {2130903172, 2130903191, 2130903192, 2130903193, 2130903762,
      2130903781, 2130903782};
  public static final int STYLEABLE_27_INDEX_0 = 0;
  public static final int STYLEABLE_27_INDEX_1 = 1;
  public static final int STYLEABLE_27_INDEX_2 = 2;
  public static final int STYLEABLE_27_INDEX_3 = 3;
  public static final int STYLEABLE_27_INDEX_4 = 4;
  public static final int STYLEABLE_27_INDEX_5 = 5;
  public static final int STYLEABLE_27_INDEX_6 = 6;

  /**
   * Three ids with a constant each; INDEX_1 selects 2130903459 and INDEX_2 selects 2130903460.
   */
  public static final int[] STYLEABLE_28 = new int[] {2130903457, 2130903459, 2130903460};
  public static final int STYLEABLE_28_INDEX_0 = 0;
  public static final int STYLEABLE_28_INDEX_1 = 1;
  public static final int STYLEABLE_28_INDEX_2 = 2;

  /**
   * Two ids with constants; INDEX_1 selects 2130903207.
   */
  public static final int[] STYLEABLE_29 = new int[] {2130903204, 2130903207};
  public static final int STYLEABLE_29_INDEX_0 = 0;
  public static final int STYLEABLE_29_INDEX_1 = 1;

  /**
   * Three ids with constants; 2130903625 at position 1 is also the sole element of STYLEABLE_97,
   * where its constant is 0.
   */
  public static final int[] STYLEABLE_30 = new int[] {2130903205, 2130903625, 2130903763};
  public static final int STYLEABLE_30_INDEX_0 = 0;
  public static final int STYLEABLE_30_INDEX_1 = 1;
  public static final int STYLEABLE_30_INDEX_2 = 2;

  /**
   * Twenty ids with no constants; 2130903910 at position 16 also appears in STYLEABLE_1 and
   * STYLEABLE_122.
   */
  public static final int[] STYLEABLE_31 = new int[] {2130903219, 2130903220, 2130903267, 2130903361, 2130903362,
      2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903370, 2130903416, 2130903636, 2130903752,
      2130903754, 2130903810, 2130903910, 2130903912, 2130903913, 2130903923};

  /**
   * Two consecutive ids with no constants.
   */
  public static final int[] STYLEABLE_32 = new int[] {2130903503, 2130903504};

  /**
   * Three ids: two small-range values, then 2130903082; 16843173 is also position 0 of
   * STYLEABLE_52.
   */
  public static final int[] STYLEABLE_33 = new int[] {16843173, 16843551, 2130903082};

  /**
   * Four ids; 2130903159 at position 2 is also position 0 of STYLEABLE_73 and STYLEABLE_74.
   */
  public static final int[] STYLEABLE_34 = new int[] {16843015, 2130903152, 2130903159, 2130903160};

  /**
   * 110 ids with no constants; 27 small-range values fill positions 0 to 26, and the long large
   * run from 2130903505 to 2130903555 leaves out 2130903547.
   */
  public static final int[] STYLEABLE_35 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
      16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903085,
      2130903115, 2130903116, 2130903117, 2130903169, 2130903249, 2130903250, 2130903321, 2130903385, 2130903386,
      2130903387, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395,
      2130903396, 2130903397, 2130903399, 2130903400, 2130903401, 2130903402, 2130903403, 2130903505, 2130903506,
      2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515,
      2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524,
      2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533,
      2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542,
      2130903543, 2130903544, 2130903545, 2130903546, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552,
      2130903553, 2130903554, 2130903555, 2130903668, 2130903669, 2130903710, 2130903717, 2130903943, 2130903945,
      2130903956};

  /**
   * Ninety-one ids; it shares the 2130903505 to 2130903555 run with STYLEABLE_35 and STYLEABLE_38,
   * but its earlier members differ, so 2130903505 is position 40 here and position 53 in
   * STYLEABLE_35.
   */
  public static final int[] STYLEABLE_36 = new int[] {16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
      16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130903115, 2130903116,
      2130903117, 2130903169, 2130903246, 2130903249, 2130903250, 2130903385, 2130903386, 2130903387, 2130903388,
      2130903389, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397,
      2130903399, 2130903400, 2130903401, 2130903402, 2130903403, 2130903497, 2130903505, 2130903506, 2130903507,
      2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516,
      2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525,
      2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534,
      2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543,
      2130903544, 2130903545, 2130903546, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553,
      2130903554, 2130903555, 2130903558};

  /**
   * Two ids with no constants.
   */
  public static final int[] STYLEABLE_37 = new int[] {2130903252, 2130903721};

  /**
   * 112 ids with no constants; next to STYLEABLE_35 it adds 16843189, 16843190 and 2130903309 and
   * leaves out 2130903956, so 16843551 sits two places later here and 2130903321 three places
   * later.
   */
  public static final int[] STYLEABLE_38 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
      16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
      16843840, 2130903085, 2130903115, 2130903116, 2130903117, 2130903169, 2130903249, 2130903250, 2130903309,
      2130903321, 2130903385, 2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392,
      2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903399, 2130903400, 2130903401, 2130903402,
      2130903403, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512,
      2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521,
      2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530,
      2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539,
      2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903548, 2130903549,
      2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903668, 2130903669, 2130903710,
      2130903717, 2130903943, 2130903945};

  /**
   * Two ids with no constants.
   */
  public static final int[] STYLEABLE_39 = new int[] {2130903491, 2130903808};

  /**
   * Seven ids; 16842931 at position 0 is the value that STYLEABLE_2 holds alone.
   */
  public static final int[] STYLEABLE_40 = new int[] {16842931, 2130903500, 2130903501, 2130903502, 2130903547,
      2130903556, 2130903557};

  /**
   * Nine ids: 2130903092, then the six consecutive values 2130903291 to 2130903296, then
   * 2130903298 and 2130903299.
   */
  public static final int[] STYLEABLE_41 = new int[] {2130903092, 2130903291, 2130903292, 2130903293, 2130903294,
      2130903295, 2130903296, 2130903298, 2130903299};

  /**
   * Eight large-range ids with no constants.
   */
  public static final int[] STYLEABLE_42 = new int[] {2130903090, 2130903091, 2130903114, 2130903222, 2130903326,
      2130903419, 2130903790, 2130903892};

  /**
   * Six ids; 2130903338 at position 1 recurs in many arrays here, among them STYLEABLE_1,
   * STYLEABLE_11 and STYLEABLE_21.
   */
  public static final int[] STYLEABLE_43 = new int[] {2130903218, 2130903338, 2130903368, 2130903431, 2130903775,
      2130903779};

  /**
   * Two ids with constants; STYLEABLE_46 holds only the first, 2130903118, so STYLEABLE_44_INDEX_0
   * and STYLEABLE_46_INDEX_0 select the same value from their own arrays.
   */
  public static final int[] STYLEABLE_44 = new int[] {2130903118, 2130903119};
  public static final int STYLEABLE_44_INDEX_0 = 0;
  public static final int STYLEABLE_44_INDEX_1 = 1;

  /**
   * Seventeen ids with no constants; 16842766 at position 0 is the only small-range value.
   */
  public static final int[] STYLEABLE_45 = new int[] {16842766, 2130903109, 2130903110, 2130903129, 2130903338,
      2130903350, 2130903376, 2130903377, 2130903431, 2130903441, 2130903635, 2130903730, 2130903747, 2130903765,
      2130903768, 2130903775, 2130903951};

  public static final int[] STYLEABLE_46 = new int[] {2130903118};
  public static final int STYLEABLE_46_INDEX_0 = 0;

  /**
   * Two ids with constants; INDEX_1 selects 2130903565.
   */
  public static final int[] STYLEABLE_47 = new int[] {2130903482, 2130903565};
  public static final int STYLEABLE_47_INDEX_0 = 0;
  public static final int STYLEABLE_47_INDEX_1 = 1;

  /**
   * Seven consecutive ids, 2130903406 through 2130903412, with no constants.
   */
  public static final int[] STYLEABLE_48 = new int[] {2130903406, 2130903407, 2130903408, 2130903409, 2130903410,
      2130903411, 2130903412};

  /**
   * Ten ids: five small-range values, then 2130903404, 2130903413, 2130903414, 2130903415 and
   * 2130903950.
   */
  public static final int[] STYLEABLE_49 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130903404,
      2130903413, 2130903414, 2130903415, 2130903950};

  /**
   * Three ids with constants; INDEX_2 selects 2130903417, the only large-range value.
   */
  public static final int[] STYLEABLE_50 = new int[] {16843017, 16843264, 2130903417};
  public static final int STYLEABLE_50_INDEX_0 = 0;
  public static final int STYLEABLE_50_INDEX_1 = 1;
  public static final int STYLEABLE_50_INDEX_2 = 2;

  /**
   * Twelve ids, all from the small range, with no constants.
   */
  public static final int[] STYLEABLE_51 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
      16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

  /**
   * Two small-range ids; 16843173 also opens STYLEABLE_33.
   */
  public static final int[] STYLEABLE_52 = new int[] {16843173, 16844052};

  /**
   * Nine large-range ids with no constants.
   */
  public static final int[] STYLEABLE_53 = new int[] {2130903084, 2130903146, 2130903268, 2130903288, 2130903693,
      2130903748, 2130903749, 2130903750, 2130903958};

  /**
   * Four ids that match positions 12 to 15 of STYLEABLE_23 in the same order.
   */
  public static final int[] STYLEABLE_54 = new int[] {2130903695, 2130903697, 2130903698, 2130903701};

  /**
   * Eighteen ids; the first twelve are small-range values and the last six are large.
   */
  public static final int[] STYLEABLE_55 = new int[] {16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903290, 2130903418, 2130903668, 2130903670,
      2130903943, 2130903945};

  /**
   * Twenty ids; the first sixteen match STYLEABLE_58 position by position, while positions 16 to
   * 19 hold 2130903960 to 2130903963 here but 2130903959 to 2130903962 there.
   */
  public static final int[] STYLEABLE_56 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130903290, 2130903418, 2130903668, 2130903670, 2130903943, 2130903945,
      2130903960, 2130903961, 2130903962, 2130903963};

  /**
   * Twelve ids with no constants; 2130903710 and 2130903943 also appear in STYLEABLE_84.
   */
  public static final int[] STYLEABLE_57 = new int[] {2130903290, 2130903321, 2130903418, 2130903489, 2130903670,
      2130903710, 2130903712, 2130903713, 2130903714, 2130903715, 2130903783, 2130903943};

  /**
   * Twenty ids; 2130903959 at position 16 is where this array first differs from STYLEABLE_56.
   */
  public static final int[] STYLEABLE_58 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130903290, 2130903418, 2130903668, 2130903670, 2130903943, 2130903945,
      2130903959, 2130903960, 2130903961, 2130903962};

  /**
   * Ten ids with no constants, opening with 2130903418.
   */
  public static final int[] STYLEABLE_59 = new int[] {2130903418, 2130903670, 2130903671, 2130903672, 2130903686,
      2130903688, 2130903689, 2130903947, 2130903948, 2130903949};

  /**
   * Sixty-eight ids; nine small-range values fill positions 0 to 8, and the large run here leaves
   * out 2130903536, which STYLEABLE_35 holds.
   */
  public static final int[] STYLEABLE_60 = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
      16843002, 16843701, 16843702, 2130903115, 2130903116, 2130903117, 2130903169, 2130903249, 2130903250,
      2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513,
      2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522,
      2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531,
      2130903532, 2130903533, 2130903534, 2130903535, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541,
      2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903548, 2130903549, 2130903550, 2130903551,
      2130903552, 2130903553, 2130903554, 2130903555, 2130903634, 2130903638, 2130903642, 2130903646};

  /**
   * Nine ids: five small-range values, then 2130903314, 2130903316, 2130903639 and 2130903774.
   */
  public static final int[] STYLEABLE_61 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130903314,
      2130903316, 2130903639, 2130903774};

  /**
   * Four small-range ids with no constants.
   */
  public static final int[] STYLEABLE_62 = new int[] {16842931, 16842996, 16842997, 16843137};

  /**
   * Two ids with constants; INDEX_0 selects 2130903454.
   */
  public static final int[] STYLEABLE_63 = new int[] {2130903454, 2130903458};
  public static final int STYLEABLE_63_INDEX_0 = 0;
  public static final int STYLEABLE_63_INDEX_1 = 1;

  /**
   * Two consecutive small-range ids.
   */
  public static final int[] STYLEABLE_64 = new int[] {16843436, 16843437};

  /**
   * Four consecutive ids, 2130903102 to 2130903105, with one constant per position.
   */
  public static final int[] STYLEABLE_65 = new int[] {2130903102, 2130903103, 2130903104, 2130903105};
  public static final int STYLEABLE_65_INDEX_0 = 0;
  public static final int STYLEABLE_65_INDEX_1 = 1;
  public static final int STYLEABLE_65_INDEX_2 = 2;
  public static final int STYLEABLE_65_INDEX_3 = 3;

  /**
   * Five consecutive ids, 2130903602 to 2130903606, with no constants.
   */
  public static final int[] STYLEABLE_66 = new int[] {2130903602, 2130903603, 2130903604, 2130903605, 2130903606};

  /**
   * One id with a constant of 0; any other index is out of bounds.
   */
  public static final int[] STYLEABLE_67 = new int[] {16843296};
  public static final int STYLEABLE_67_INDEX_0 = 0;

  /**
   * Twenty-one ids; constants cover positions 0 to 16 and 19 to 20, leaving 2130903765 at 17 and
   * 2130903768 at 18 without names.
   */
  public static final int[] STYLEABLE_68 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
      2130903109, 2130903110, 2130903276, 2130903338, 2130903442, 2130903444, 2130903445, 2130903446, 2130903448,
      2130903449, 2130903747, 2130903765, 2130903768, 2130903811, 2130903812};
  public static final int STYLEABLE_68_INDEX_0 = 0;
  public static final int STYLEABLE_68_INDEX_1 = 1;
  public static final int STYLEABLE_68_INDEX_2 = 2;
  public static final int STYLEABLE_68_INDEX_3 = 3;
  public static final int STYLEABLE_68_INDEX_4 = 4;
  public static final int STYLEABLE_68_INDEX_5 = 5;
  public static final int STYLEABLE_68_INDEX_6 = 6;
  public static final int STYLEABLE_68_INDEX_7 = 7;
  public static final int STYLEABLE_68_INDEX_8 = 8;
  public static final int STYLEABLE_68_INDEX_9 = 9;
  public static final int STYLEABLE_68_INDEX_10 = 10;
  public static final int STYLEABLE_68_INDEX_11 = 11;
  public static final int STYLEABLE_68_INDEX_12 = 12;
  public static final int STYLEABLE_68_INDEX_13 = 13;
  public static final int STYLEABLE_68_INDEX_14 = 14;
  public static final int STYLEABLE_68_INDEX_15 = 15;
  public static final int STYLEABLE_68_INDEX_16 = 16;
  /**
   * INDEX_19 selects 2130903811 and INDEX_20 selects 2130903812, the last element.
   */
  public static final int STYLEABLE_68_INDEX_19 = 19;
  public static final int STYLEABLE_68_INDEX_20 = 20;

  /**
   * Three ids with a constant each.
   */
  public static final int[] STYLEABLE_69 = new int[] {2130903171, 2130903762, 2130903782};
  public static final int STYLEABLE_69_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_2 = 2;

  /**
   * Ten ids; constants name positions 1 to 4 and 6 to 9, so 16843277 at 0 and 2130903683 at 5 are
   * reached only by a literal index.
   */
  public static final int[] STYLEABLE_70 = new int[] {16843277, 2130903300, 2130903301, 2130903302, 2130903303,
      2130903683, 2130903737, 2130903974, 2130903975, 2130903976};
  public static final int STYLEABLE_70_INDEX_1 = 1;
  public static final int STYLEABLE_70_INDEX_2 = 2;
  public static final int STYLEABLE_70_INDEX_3 = 3;
  public static final int STYLEABLE_70_INDEX_4 = 4;
  /**
   * INDEX_6 selects 2130903737 and follows INDEX_4 directly.
   */
  public static final int STYLEABLE_70_INDEX_6 = 6;
  public static final int STYLEABLE_70_INDEX_7 = 7;
  public static final int STYLEABLE_70_INDEX_8 = 8;
  public static final int STYLEABLE_70_INDEX_9 = 9;

  /**
   * Ten ids with a constant per position; INDEX_4 selects 2130903466, the first large-range value
   * after four small ones.
   */
  public static final int[] STYLEABLE_71 = new int[] {16843191, 16843192, 16843193, 16843194, 2130903466,
      2130903475, 2130903476, 2130903483, 2130903484, 2130903488};
  public static final int STYLEABLE_71_INDEX_0 = 0;
  public static final int STYLEABLE_71_INDEX_1 = 1;
  public static final int STYLEABLE_71_INDEX_2 = 2;
  public static final int STYLEABLE_71_INDEX_3 = 3;
  public static final int STYLEABLE_71_INDEX_4 = 4;
  public static final int STYLEABLE_71_INDEX_5 = 5;
  public static final int STYLEABLE_71_INDEX_6 = 6;
  public static final int STYLEABLE_71_INDEX_7 = 7;
  public static final int STYLEABLE_71_INDEX_8 = 8;
  public static final int STYLEABLE_71_INDEX_9 = 9;

  /**
   * Twelve ids with no constants.
   */
  public static final int[] STYLEABLE_72 = new int[] {16843237, 2130903164, 2130903173, 2130903175, 2130903176,
      2130903177, 2130903747, 2130903765, 2130903768, 2130903805, 2130903811, 2130903812};

  /**
   * Same two ids as STYLEABLE_74, each array with its own constants; STYLEABLE_73_INDEX_1 and
   * STYLEABLE_74_INDEX_1 both select 2130903952.
   */
  public static final int[] STYLEABLE_73 = new int[] {2130903159, 2130903952};
  public static final int STYLEABLE_73_INDEX_0 = 0;
  public static final int STYLEABLE_73_INDEX_1 = 1;

  public static final int[] STYLEABLE_74 = new int[] {2130903159, 2130903952};
  public static final int STYLEABLE_74_INDEX_0 = 0;
  public static final int STYLEABLE_74_INDEX_1 = 1;

  /**
   * Two ids with constants: INDEX_0 gives 2130903765 and INDEX_1 gives 2130903768, the pair that
   * has no constants in STYLEABLE_68 and STYLEABLE_120.
   */
  public static final int[] STYLEABLE_75 = new int[] {2130903765, 2130903768};
  public static final int STYLEABLE_75_INDEX_0 = 0;
  public static final int STYLEABLE_75_INDEX_1 = 1;

  /**
   * Three ids; this array and STYLEABLE_77 share positions 1 and 2, 16844159 and 2130903564, and
   * differ only at position 0.
   */
  public static final int[] STYLEABLE_76 = new int[] {16843958, 16844159, 2130903564};
  public static final int STYLEABLE_76_INDEX_0 = 0;
  public static final int STYLEABLE_76_INDEX_1 = 1;
  public static final int STYLEABLE_76_INDEX_2 = 2;

  public static final int[] STYLEABLE_77 = new int[] {16842804, 16844159, 2130903564};
  public static final int STYLEABLE_77_INDEX_0 = 0;
  public static final int STYLEABLE_77_INDEX_1 = 1;
  public static final int STYLEABLE_77_INDEX_2 = 2;

  /**
   * Two ids with no constants.
   */
  public static final int[] STYLEABLE_78 = new int[] {2130903206, 2130903490};

  /**
   * Three ids with a constant each.
   */
  public static final int[] STYLEABLE_79 = new int[] {2130903677, 2130903816, 2130903911};
  public static final int STYLEABLE_79_INDEX_0 = 0;
  public static final int STYLEABLE_79_INDEX_1 = 1;
  public static final int STYLEABLE_79_INDEX_2 = 2;

  /**
   * Six small-range ids with no constants.
   */
  public static final int[] STYLEABLE_80 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

  /**
   * Twenty-three ids with no constants: thirteen small-range values, then ten large ones.
   */
  public static final int[] STYLEABLE_81 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
      16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075,
      2130903083, 2130903253, 2130903448, 2130903449, 2130903685, 2130903772, 2130903929};

  /**
   * Nine ids; 2130903729 and 2130903813 at positions 7 and 8 follow seven small-range values.
   */
  public static final int[] STYLEABLE_82 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
      16843057, 2130903729, 2130903813};

  /**
   * Six consecutive ids with no constants.
   */
  public static final int[] STYLEABLE_83 = new int[] {2130903647, 2130903648, 2130903649, 2130903650, 2130903651,
      2130903652};

  public static final int[] STYLEABLE_84 = new int[] {2130903085, 2130903321, 2130903667, 2130903669, 2130903710,
      2130903943};

  public static final int[] STYLEABLE_85 = new int[] {2130903687, 2130903690};

  /**
   * Six ids with no constants; 2130903497 at position 2 also appears in STYLEABLE_36.
   */
  public static final int[] STYLEABLE_86 = new int[] {2130903088, 2130903289, 2130903497, 2130903653, 2130903668,
      2130903776};

  public static final int[] STYLEABLE_87 = new int[] {2130903304, 2130903498};

  public static final int[] STYLEABLE_88 = new int[] {2130903857, 2130903858, 2130903859};

  /**
   * Eleven ids; several recur in STYLEABLE_91 at other positions, for example 2130903465 is
   * position 2 here and position 5 there.
   */
  public static final int[] STYLEABLE_89 = new int[] {2130903109, 2130903338, 2130903465, 2130903470, 2130903471,
      2130903474, 2130903486, 2130903487, 2130903488, 2130903494, 2130903640};

  public static final int[] STYLEABLE_90 = new int[] {2130903424, 2130903641};

  /**
   * Twenty-three ids with no constants; three small-range values come first.
   */
  public static final int[] STYLEABLE_91 = new int[] {16842964, 16842973, 16843039, 2130903338, 2130903424,
      2130903465, 2130903467, 2130903469, 2130903470, 2130903471, 2130903472, 2130903475, 2130903476, 2130903477,
      2130903478, 2130903479, 2130903480, 2130903481, 2130903485, 2130903488, 2130903640, 2130903765, 2130903768};

  public static final int[] STYLEABLE_92 = new int[] {2130903203, 2130903856};

  /**
   * Twelve ids with no constants.
   */
  public static final int[] STYLEABLE_93 = new int[] {2130903318, 2130903319, 2130903320, 2130903563, 2130903630,
      2130903637, 2130903673, 2130903681, 2130903691, 2130903930, 2130903931, 2130903932};

  /**
   * Two small-range ids, then 2130903692.
   */
  public static final int[] STYLEABLE_94 = new int[] {16843126, 16843465, 2130903692};

  public static final int[] STYLEABLE_95 = new int[] {2130903802};

  /**
   * Five ids; 2130903536 and 2130903668 here also appear in STYLEABLE_35.
   */
  public static final int[] STYLEABLE_96 = new int[] {16842972, 16843551, 2130903536, 2130903668, 2130903956};

  /**
   * One id, 2130903625, with constant 0; the same value is position 1 of STYLEABLE_30.
   */
  public static final int[] STYLEABLE_97 = new int[] {2130903625};
  public static final int STYLEABLE_97_INDEX_0 = 0;

  public static final int[] STYLEABLE_98 = new int[] {2130903644, 2130903953};

  public static final int[] STYLEABLE_99 = new int[] {2130903694, 2130903700};

  /**
   * Twelve ids with no constants: three small-range values, then nine large.
   */
  public static final int[] STYLEABLE_100 = new int[] {16842948, 16842987, 16842993, 2130903378, 2130903379,
      2130903380, 2130903381, 2130903382, 2130903499, 2130903746, 2130903789, 2130903795};

  public static final int[] STYLEABLE_101 = new int[] {2130903462};

  /**
   * One id with constant 0.
   */
  public static final int[] STYLEABLE_102 = new int[] {2130903125};
  public static final int STYLEABLE_102_INDEX_0 = 0;

  /**
   * Seventeen ids with no constants: four small-range values, then thirteen large.
   */
  public static final int[] STYLEABLE_103 = new int[] {16842970, 16843039, 16843296, 16843364, 2130903208,
      2130903245, 2130903305, 2130903421, 2130903450, 2130903496, 2130903733, 2130903734, 2130903755, 2130903756,
      2130903814, 2130903823, 2130903957};

  /**
   * Ten ids with a constant each; the values rise by one except from 2130903275 to 2130903277, so
   * INDEX_5 selects 2130903277.
   */
  public static final int[] STYLEABLE_104 = new int[] {2130903271, 2130903272, 2130903273, 2130903274, 2130903275,
      2130903277, 2130903278, 2130903279, 2130903280, 2130903281};
  public static final int STYLEABLE_104_INDEX_0 = 0;
  public static final int STYLEABLE_104_INDEX_1 = 1;
  public static final int STYLEABLE_104_INDEX_2 = 2;
  public static final int STYLEABLE_104_INDEX_3 = 3;
  public static final int STYLEABLE_104_INDEX_4 = 4;
  public static final int STYLEABLE_104_INDEX_5 = 5;
  public static final int STYLEABLE_104_INDEX_6 = 6;
  public static final int STYLEABLE_104_INDEX_7 = 7;
  public static final int STYLEABLE_104_INDEX_8 = 8;
  public static final int STYLEABLE_104_INDEX_9 = 9;

  /**
   * Eleven ids; the consecutive values 2130903260 to 2130903266 fill positions 0 to 6.
   */
  public static final int[] STYLEABLE_105 = new int[] {2130903260, 2130903261, 2130903262, 2130903263, 2130903264,
      2130903265, 2130903266, 2130903765, 2130903768, 2130903811, 2130903812};

  /**
   * Twenty-two ids; constants exist for 0 and for 2 to 21, so 16842788 at position 1 has no name.
   */
  public static final int[] STYLEABLE_106 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487,
      2130903422, 2130903423, 2130903492, 2130903493, 2130903893, 2130903894, 2130903895, 2130903896, 2130903897,
      2130903901, 2130903902, 2130903903, 2130903907, 2130903934, 2130903935, 2130903936, 2130903938};
  public static final int STYLEABLE_106_INDEX_0 = 0;
  /**
   * INDEX_2 selects 16843078, and INDEX_5 selects 2130903422, the first large-range value.
   */
  public static final int STYLEABLE_106_INDEX_2 = 2;
  public static final int STYLEABLE_106_INDEX_3 = 3;
  public static final int STYLEABLE_106_INDEX_4 = 4;
  public static final int STYLEABLE_106_INDEX_5 = 5;
  public static final int STYLEABLE_106_INDEX_6 = 6;
  public static final int STYLEABLE_106_INDEX_7 = 7;
  public static final int STYLEABLE_106_INDEX_8 = 8;
  public static final int STYLEABLE_106_INDEX_9 = 9;
  public static final int STYLEABLE_106_INDEX_10 = 10;
  public static final int STYLEABLE_106_INDEX_11 = 11;
  public static final int STYLEABLE_106_INDEX_12 = 12;
  public static final int STYLEABLE_106_INDEX_13 = 13;
  public static final int STYLEABLE_106_INDEX_14 = 14;
  public static final int STYLEABLE_106_INDEX_15 = 15;
  public static final int STYLEABLE_106_INDEX_16 = 16;
  public static final int STYLEABLE_106_INDEX_17 = 17;
  public static final int STYLEABLE_106_INDEX_18 = 18;
  public static final int STYLEABLE_106_INDEX_19 = 19;
  public static final int STYLEABLE_106_INDEX_20 = 20;
  public static final int STYLEABLE_106_INDEX_21 = 21;

  /**
   * Three consecutive ids with no constants.
   */
  public static final int[] STYLEABLE_107 = new int[] {2130903785, 2130903786, 2130903787};

  /**
   * Eight ids with a constant each; INDEX_7 selects 2130903631.
   */
  public static final int[] STYLEABLE_108 = new int[] {16843039, 2130903074, 2130903086, 2130903106, 2130903109,
      2130903110, 2130903338, 2130903631};
  public static final int STYLEABLE_108_INDEX_0 = 0;
  public static final int STYLEABLE_108_INDEX_1 = 1;
  public static final int STYLEABLE_108_INDEX_2 = 2;
  public static final int STYLEABLE_108_INDEX_3 = 3;
  public static final int STYLEABLE_108_INDEX_4 = 4;
  public static final int STYLEABLE_108_INDEX_5 = 5;
  public static final int STYLEABLE_108_INDEX_6 = 6;
  public static final int STYLEABLE_108_INDEX_7 = 7;

  /**
   * Five ids with no constants; 2130903724 is the only large-range value.
   */
  public static final int[] STYLEABLE_109 = new int[] {16842930, 16843126, 16843131, 16843362, 2130903724};

  public static final int[] STYLEABLE_110 = new int[] {16842960, 2130903251};

  /**
   * Same six values as STYLEABLE_8, held in a separate array.
   */
  public static final int[] STYLEABLE_111 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

  public static final int[] STYLEABLE_112 = new int[] {16843161};

  public static final int[] STYLEABLE_113 = new int[] {2130903306};

  /**
   * Fourteen ids with no constants; three small-range values come first.
   */
  public static final int[] STYLEABLE_114 = new int[] {16843044, 16843045, 16843074, 2130903777, 2130903793,
      2130903825, 2130903826, 2130903828, 2130903898, 2130903899, 2130903900, 2130903933, 2130903940, 2130903941};

  /**
   * One id, 2130903952, which is also position 1 of STYLEABLE_73 and STYLEABLE_74.
   */
  public static final int[] STYLEABLE_115 = new int[] {2130903952};

  /**
   * Three small-range ids with no constants.
   */
  public static final int[] STYLEABLE_116 = new int[] {16842754, 16842994, 16843087};

  /**
   * Twenty-six ids with no constants, rising by one from 2130903829 to 2130903855 except that
   * 2130903852 is not among them.
   */
  public static final int[] STYLEABLE_117 = new int[] {2130903829, 2130903830, 2130903831, 2130903832, 2130903833,
      2130903834, 2130903835, 2130903836, 2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842,
      2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903849, 2130903850, 2130903851,
      2130903853, 2130903854, 2130903855};

  /**
   * Sixteen ids; constants name positions 0 to 10, 12 and 14, so 16844165 at 11, 2130903414 at 13
   * and 2130903888 at 15 have no names.
   */
  public static final int[] STYLEABLE_118 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
      16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903405, 2130903414, 2130903860, 2130903888};
  public static final int STYLEABLE_118_INDEX_0 = 0;
  public static final int STYLEABLE_118_INDEX_1 = 1;
  public static final int STYLEABLE_118_INDEX_2 = 2;
  public static final int STYLEABLE_118_INDEX_3 = 3;
  public static final int STYLEABLE_118_INDEX_4 = 4;
  public static final int STYLEABLE_118_INDEX_5 = 5;
  public static final int STYLEABLE_118_INDEX_6 = 6;
  public static final int STYLEABLE_118_INDEX_7 = 7;
  public static final int STYLEABLE_118_INDEX_8 = 8;
  public static final int STYLEABLE_118_INDEX_9 = 9;
  public static final int STYLEABLE_118_INDEX_10 = 10;
  /**
   * INDEX_12 selects 2130903405 and INDEX_14 selects 2130903860.
   */
  public static final int STYLEABLE_118_INDEX_12 = 12;
  public static final int STYLEABLE_118_INDEX_14 = 14;

  /**
   * One id with constant 0.
   */
  public static final int[] STYLEABLE_119 = new int[] {2130903886};
  public static final int STYLEABLE_119_INDEX_0 = 0;

  /**
   * Sixty-five ids; constants name positions 0 to 54 and 57 to 64, leaving 2130903765 at 55 and
   * 2130903768 at 56 without names.
   */
  public static final int[] STYLEABLE_120 = new int[] {16842766, 16842906, 16843039, 16843071, 16843088,
      2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143,
      2130903144, 2130903145, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903342,
      2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903351, 2130903352, 2130903353, 2130903354,
      2130903355, 2130903356, 2130903357, 2130903360, 2130903426, 2130903427, 2130903428, 2130903429, 2130903434,
      2130903435, 2130903436, 2130903437, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903718,
      2130903719, 2130903720, 2130903726, 2130903727, 2130903728, 2130903765, 2130903768, 2130903797, 2130903798,
      2130903799, 2130903800, 2130903801, 2130903820, 2130903821, 2130903822};
  public static final int STYLEABLE_120_INDEX_0 = 0;
  public static final int STYLEABLE_120_INDEX_1 = 1;
  public static final int STYLEABLE_120_INDEX_2 = 2;
  public static final int STYLEABLE_120_INDEX_3 = 3;
  public static final int STYLEABLE_120_INDEX_4 = 4;
  public static final int STYLEABLE_120_INDEX_5 = 5;
  public static final int STYLEABLE_120_INDEX_6 = 6;
  public static final int STYLEABLE_120_INDEX_7 = 7;
  public static final int STYLEABLE_120_INDEX_8 = 8;
  public static final int STYLEABLE_120_INDEX_9 = 9;
  public static final int STYLEABLE_120_INDEX_10 = 10;
  public static final int STYLEABLE_120_INDEX_11 = 11;
  public static final int STYLEABLE_120_INDEX_12 = 12;
  public static final int STYLEABLE_120_INDEX_13 = 13;
  public static final int STYLEABLE_120_INDEX_14 = 14;
  public static final int STYLEABLE_120_INDEX_15 = 15;
  public static final int STYLEABLE_120_INDEX_16 = 16;
  public static final int STYLEABLE_120_INDEX_17 = 17;
  public static final int STYLEABLE_120_INDEX_18 = 18;
  public static final int STYLEABLE_120_INDEX_19 = 19;
  public static final int STYLEABLE_120_INDEX_20 = 20;
  public static final int STYLEABLE_120_INDEX_21 = 21;
  public static final int STYLEABLE_120_INDEX_22 = 22;
  public static final int STYLEABLE_120_INDEX_23 = 23;
  public static final int STYLEABLE_120_INDEX_24 = 24;
  public static final int STYLEABLE_120_INDEX_25 = 25;
  public static final int STYLEABLE_120_INDEX_26 = 26;
  public static final int STYLEABLE_120_INDEX_27 = 27;
  public static final int STYLEABLE_120_INDEX_28 = 28;
  public static final int STYLEABLE_120_INDEX_29 = 29;
  public static final int STYLEABLE_120_INDEX_30 = 30;
  public static final int STYLEABLE_120_INDEX_31 = 31;
  public static final int STYLEABLE_120_INDEX_32 = 32;
  public static final int STYLEABLE_120_INDEX_33 = 33;
  public static final int STYLEABLE_120_INDEX_34 = 34;
  public static final int STYLEABLE_120_INDEX_35 = 35;
  public static final int STYLEABLE_120_INDEX_36 = 36;
  public static final int STYLEABLE_120_INDEX_37 = 37;
  public static final int STYLEABLE_120_INDEX_38 = 38;
  public static final int STYLEABLE_120_INDEX_39 = 39;
  public static final int STYLEABLE_120_INDEX_40 = 40;
  public static final int STYLEABLE_120_INDEX_41 = 41;
  public static final int STYLEABLE_120_INDEX_42 = 42;
  public static final int STYLEABLE_120_INDEX_43 = 43;
  public static final int STYLEABLE_120_INDEX_44 = 44;
  public static final int STYLEABLE_120_INDEX_45 = 45;
  public static final int STYLEABLE_120_INDEX_46 = 46;
  public static final int STYLEABLE_120_INDEX_47 = 47;
  public static final int STYLEABLE_120_INDEX_48 = 48;
  public static final int STYLEABLE_120_INDEX_49 = 49;
  public static final int STYLEABLE_120_INDEX_50 = 50;
  public static final int STYLEABLE_120_INDEX_51 = 51;
  public static final int STYLEABLE_120_INDEX_52 = 52;
  public static final int STYLEABLE_120_INDEX_53 = 53;
  public static final int STYLEABLE_120_INDEX_54 = 54;
  /**
   * INDEX_57 follows INDEX_54 directly and selects 2130903797; INDEX_64 selects 2130903822, the
   * last element.
   */
  public static final int STYLEABLE_120_INDEX_57 = 57;
  public static final int STYLEABLE_120_INDEX_58 = 58;
  public static final int STYLEABLE_120_INDEX_59 = 59;
  public static final int STYLEABLE_120_INDEX_60 = 60;
  public static final int STYLEABLE_120_INDEX_61 = 61;
  public static final int STYLEABLE_120_INDEX_62 = 62;
  public static final int STYLEABLE_120_INDEX_63 = 63;
  public static final int STYLEABLE_120_INDEX_64 = 64;

  /**
   * Three ids with constants; INDEX_0 gives 16842804.
   */
  public static final int[] STYLEABLE_121 = new int[] {16842804, 2130903348, 2130903349};
  public static final int STYLEABLE_121_INDEX_0 = 0;
  public static final int STYLEABLE_121_INDEX_1 = 1;
  public static final int STYLEABLE_121_INDEX_2 = 2;

  /**
   * Thirty ids with no constants; two small-range values come first.
   */
  public static final int[] STYLEABLE_122 = new int[] {16842927, 16843072, 2130903153, 2130903216, 2130903217,
      2130903254, 2130903255, 2130903256, 2130903257, 2130903258, 2130903259, 2130903582, 2130903583, 2130903632,
      2130903640, 2130903675, 2130903676, 2130903724, 2130903815, 2130903817, 2130903818, 2130903910, 2130903914,
      2130903915, 2130903916, 2130903917, 2130903918, 2130903919, 2130903920, 2130903921};

  /**
   * Seven ids with a constant each; INDEX_6 selects 2130903109, the only large-range value.
   */
  public static final int[] STYLEABLE_123 = new int[] {16842804, 16842965, 16842998, 16843071, 16843072, 16843087,
      2130903109};
  public static final int STYLEABLE_123_INDEX_0 = 0;
  public static final int STYLEABLE_123_INDEX_1 = 1;
  public static final int STYLEABLE_123_INDEX_2 = 2;
  public static final int STYLEABLE_123_INDEX_3 = 3;
  public static final int STYLEABLE_123_INDEX_4 = 4;
  public static final int STYLEABLE_123_INDEX_5 = 5;
  public static final int STYLEABLE_123_INDEX_6 = 6;

  /**
   * Eleven small-range ids with no constants; they equal positions 1 to 11 of STYLEABLE_55.
   */
  public static final int[] STYLEABLE_124 = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
      16843558, 16843559, 16843560, 16843770, 16843840};

  /**
   * Eleven ids with no constants.
   */
  public static final int[] STYLEABLE_125 = new int[] {16842960, 2130903099, 2130903247, 2130903248, 2130903334,
      2130903498, 2130903665, 2130903710, 2130903796, 2130903942, 2130903944};

  /**
   * Five ids; 2130903251 at position 0 is also position 1 of STYLEABLE_110.
   */
  public static final int[] STYLEABLE_126 = new int[] {2130903251, 2130903742, 2130903743, 2130903744, 2130903745};

  /**
   * Five ids with no constants.
   */
  public static final int[] STYLEABLE_127 = new int[] {16842752, 16842970, 2130903696, 2130903699, 2130903890};

  /**
   * Three ids with no constants.
   */
  public static final int[] STYLEABLE_128 = new int[] {16842964, 2130903109, 2130903110};

  /**
   * One small-range id; the same value is position 0 of STYLEABLE_35, STYLEABLE_36, STYLEABLE_38
   * and STYLEABLE_60.
   */
  public static final int[] STYLEABLE_129 = new int[] {16842948};

  /**
   * Three small-range ids with no constants, the last array in the class.
   */
  public static final int[] STYLEABLE_130 = new int[] {16842960, 16842994, 16842995};
}
