/*
 * Pairs attribute id arrays with constants giving positions inside them, so callers can read an
 * entry by a fixed index instead of searching. Each index constant's value equals the position it
 * names, and each array lists its ids in ascending numeric order. Arrays and index constants are
 * separate static fields tied together only by naming, so inserting, removing or reordering an
 * entry shifts every later position and means checking each constant named after that array.
 */
package app.resources;

// Attribute id arrays for styled views and the positions of entries in them.
// Each array is named after its first attribute id and its entry count;
// each index constant after the array it points into and its value.
public abstract class StyleableIds {
	/**
	 * Constants cover only some positions: attrs2130968635Of6 has constants for 0, 2, 3, 4 and 5
	 * but none for 1. The same id can also sit at different positions in different arrays.
	 * 2130968945 is position 4 here (Index4) but position 26 in attrs2130968635Of29, so an index
	 * constant is valid only for its own array.
	 */
	public static final int attrs2130968635Of6Index4 = 4;
	/**
	 * attrs16842927Of9 and attrs16842927Of30 start with the same id, so only the count in the name
	 * tells their constants apart. The nine-entry array has a constant for each of positions 0 to
	 * 8.
	 */
	public static final int attrs16842927Of9Index0 = 0;
	public static final int attrs16843126Of3Index0 = 0;
	public static final int attrs16842901Of16Index13 = 13;
	public static final int attrs2130968635Of6Index5 = 5;
	public static final int attrs16842927Of9Index1 = 1;
	public static final int attrs16843126Of3Index2 = 2;
	public static final int attrs16842901Of16Index14 = 14;
	public static final int attrs16842927Of9Index2 = 2;
	public static final int attrs16842901Of16Index15 = 15;
	public static final int attrs16842927Of9Index3 = 3;
	public static final int attrs16842927Of9Index4 = 4;
	public static final int attrs2130968871Of2Index0 = 0;
	/**
	 * attrs16842927Of30 has constants for 0 and 2 through 29 but none for 1. Example: Index5 = 5
	 * selects attrs16842927Of30[5], which is 2130968724.
	 */
	public static final int attrs16842927Of30Index0 = 0;
	public static final int attrs16842927Of9Index5 = 5;
	public static final int attrs2130968871Of2Index1 = 1;
	public static final int attrs16842927Of30Index2 = 2;
	public static final int attrs16842927Of9Index6 = 6;
	public static final int attrs16842927Of30Index3 = 3;
	public static final int attrs16842927Of9Index7 = 7;
	/**
	 * attrs16842970Of17 has a constant for each of its 17 positions, 0 through 16.
	 */
	public static final int attrs16842970Of17Index0 = 0;
	public static final int attrs16842927Of30Index4 = 4;
	/**
	 * attrs16843033Of4 has constants for 1, 2 and 3 only; position 0 has no named index.
	 */
	public static final int attrs16843033Of4Index1 = 1;
	public static final int attrs16842927Of9Index8 = 8;
	public static final int attrs16842970Of17Index1 = 1;
	public static final int attrs16842927Of30Index5 = 5;
	public static final int attrs16843033Of4Index2 = 2;
	public static final int attrs16842970Of17Index2 = 2;
	public static final int attrs16842927Of30Index6 = 6;
	public static final int attrs16843033Of4Index3 = 3;
	/**
	 * attrs16842931Of4 has constants for 0 and 3 only; Index3 selects 16843137.
	 */
	public static final int attrs16842931Of4Index0 = 0;
	public static final int attrs16842970Of17Index3 = 3;
	public static final int attrs16842927Of30Index7 = 7;
	public static final int attrs16842931Of4Index3 = 3;
	public static final int attrs16842970Of17Index4 = 4;
	public static final int attrs16842927Of30Index8 = 8;
	/**
	 * attrs16843074Of4 has a constant for each of positions 0 to 3.
	 */
	public static final int attrs16843074Of4Index0 = 0;
	public static final int attrs16842970Of17Index5 = 5;
	public static final int attrs16842927Of30Index9 = 9;
	public static final int attrs16843074Of4Index1 = 1;
	public static final int attrs16843436Of2Index0 = 0;
	public static final int attrs16842970Of17Index6 = 6;
	public static final int attrs16842927Of30Index10 = 10;
	public static final int attrs16843074Of4Index2 = 2;
	public static final int attrs16843436Of2Index1 = 1;
	public static final int attrs16842970Of17Index7 = 7;
	public static final int attrs16842927Of30Index11 = 11;
	public static final int attrs16843074Of4Index3 = 3;
	public static final int attrs16842970Of17Index8 = 8;
	public static final int attrs16842927Of30Index12 = 12;
	/**
	 * attrs16842766Of6 has a constant for each of its six positions.
	 */
	public static final int attrs16842766Of6Index0 = 0;
	public static final int attrs16842970Of17Index9 = 9;
	public static final int attrs16842927Of30Index13 = 13;
	/**
	 * attrs16842804Of7 has a constant for each of positions 0 to 6. It shares its first id with
	 * attrs16842804Of21, whose constants are separate.
	 */
	public static final int attrs16842804Of7Index0 = 0;
	public static final int attrs16842766Of6Index1 = 1;
	public static final int attrs16842970Of17Index10 = 10;
	public static final int attrs16842927Of30Index14 = 14;
	public static final int attrs16842804Of7Index1 = 1;
	public static final int attrs16842766Of6Index2 = 2;
	public static final int attrs16842970Of17Index11 = 11;
	public static final int attrs16842927Of30Index15 = 15;
	public static final int attrs16842804Of7Index2 = 2;
	public static final int attrs16842766Of6Index3 = 3;
	public static final int attrs16842970Of17Index12 = 12;
	public static final int attrs16842927Of30Index16 = 16;
	public static final int attrs16842804Of7Index3 = 3;
	public static final int attrs16842766Of6Index4 = 4;
	public static final int attrs16842970Of17Index13 = 13;
	public static final int attrs16842927Of30Index17 = 17;
	public static final int attrs16842804Of7Index4 = 4;
	public static final int attrs16842766Of6Index5 = 5;
	public static final int attrs16842970Of17Index14 = 14;
	public static final int attrs16842927Of30Index18 = 18;
	public static final int attrs16842804Of7Index5 = 5;
	public static final int attrs16842970Of17Index15 = 15;
	public static final int attrs16842927Of30Index19 = 19;
	public static final int attrs16842804Of7Index6 = 6;
	/**
	 * attrs16842754Of23 has a constant for each of positions 0 through 22.
	 */
	public static final int attrs16842754Of23Index0 = 0;
	public static final int attrs16842970Of17Index16 = 16;
	public static final int attrs16842927Of30Index20 = 20;
	public static final int attrs16842754Of23Index1 = 1;
	public static final int attrs16842927Of30Index21 = 21;
	/**
	 * attrs16842804Of21 has constants for 1 to 14, 17 and 18, with none for 0, 15, 16, 19 or 20.
	 * Example: Index17 = 17 selects 2130968817.
	 */
	public static final int attrs16842804Of21Index1 = 1;
	public static final int attrs16842754Of23Index2 = 2;
	public static final int attrs16842927Of30Index22 = 22;
	public static final int attrs16842804Of21Index2 = 2;
	public static final int attrs16842754Of23Index3 = 3;
	public static final int attrs16842927Of30Index23 = 23;
	/**
	 * attrs2130968635Of29 has constants for 0 to 3, 7, 9, 10, 13, 15, 17, 20, 22 and 25 to 28.
	 * Example: Index13 = 13 selects 2130968797.
	 */
	public static final int attrs2130968635Of29Index0 = 0;
	public static final int attrs16842804Of21Index3 = 3;
	public static final int attrs16842754Of23Index4 = 4;
	public static final int attrs16842927Of30Index24 = 24;
	public static final int attrs2130968635Of29Index1 = 1;
	public static final int attrs16842804Of21Index4 = 4;
	public static final int attrs16842754Of23Index5 = 5;
	/**
	 * attrs16843044Of14 has a constant for each of positions 0 through 13.
	 */
	public static final int attrs16843044Of14Index0 = 0;
	public static final int attrs16842927Of30Index25 = 25;
	public static final int attrs2130968635Of29Index2 = 2;
	public static final int attrs16842804Of21Index5 = 5;
	public static final int attrs16842754Of23Index6 = 6;
	public static final int attrs16843044Of14Index1 = 1;
	public static final int attrs16842927Of30Index26 = 26;
	public static final int attrs2130968635Of29Index3 = 3;
	public static final int attrs16842804Of21Index6 = 6;
	public static final int attrs16842754Of23Index7 = 7;
	public static final int attrs16843044Of14Index2 = 2;
	public static final int attrs16842927Of30Index27 = 27;
	public static final int attrs2130968635Of29Index7 = 7;
	public static final int attrs16842804Of21Index7 = 7;
	public static final int attrs16842754Of23Index8 = 8;
	public static final int attrs16843044Of14Index3 = 3;
	public static final int attrs16842927Of30Index28 = 28;
	public static final int attrs2130968635Of29Index9 = 9;
	public static final int attrs16842804Of21Index8 = 8;
	public static final int attrs16842754Of23Index9 = 9;
	public static final int attrs16843044Of14Index4 = 4;
	public static final int attrs16842927Of30Index29 = 29;
	public static final int attrs2130968635Of29Index10 = 10;
	public static final int attrs16842804Of21Index9 = 9;
	public static final int attrs16842754Of23Index10 = 10;
	public static final int attrs16843044Of14Index5 = 5;
	public static final int attrs2130968635Of29Index13 = 13;
	public static final int attrs16842804Of21Index10 = 10;
	public static final int attrs16842754Of23Index11 = 11;
	public static final int attrs16843044Of14Index6 = 6;
	public static final int attrs2130968635Of29Index15 = 15;
	public static final int attrs16842804Of21Index11 = 11;
	public static final int attrs16842754Of23Index12 = 12;
	public static final int attrs16843044Of14Index7 = 7;
	public static final int attrs16842964Of3Index0 = 0;
	public static final int attrs2130968635Of29Index17 = 17;
	public static final int attrs16842804Of21Index12 = 12;
	public static final int attrs16842754Of23Index13 = 13;
	public static final int attrs16843044Of14Index8 = 8;
	public static final int attrs16842964Of3Index1 = 1;
	public static final int attrs2130968635Of29Index20 = 20;
	public static final int attrs16842804Of21Index13 = 13;
	public static final int attrs16842754Of23Index14 = 14;
	public static final int attrs16843044Of14Index9 = 9;
	public static final int attrs16842964Of3Index2 = 2;
	public static final int attrs2130968635Of29Index22 = 22;
	public static final int attrs16842804Of21Index14 = 14;
	public static final int attrs16842754Of23Index15 = 15;
	public static final int attrs16843044Of14Index10 = 10;
	public static final int attrs2130968635Of29Index25 = 25;
	public static final int attrs16842804Of21Index17 = 17;
	public static final int attrs16842754Of23Index16 = 16;
	public static final int attrs16843044Of14Index11 = 11;
	public static final int attrs16842960Of3Index0 = 0;
	public static final int attrs2130968635Of29Index26 = 26;
	public static final int attrs16842804Of21Index18 = 18;
	public static final int attrs16842754Of23Index17 = 17;
	public static final int attrs16843044Of14Index12 = 12;
	public static final int attrs16842960Of3Index1 = 1;
	public static final int attrs2130968635Of29Index27 = 27;
	public static final int attrs16842754Of23Index18 = 18;
	public static final int attrs16843044Of14Index13 = 13;
	public static final int attrs16842960Of3Index2 = 2;
	public static final int attrs2130968635Of29Index28 = 28;
	public static final int attrs16842754Of23Index19 = 19;
	/**
	 * For the one-entry arrays 0 is the only valid index, so each has just an Index0 constant.
	 */
	public static final int attrs2130968623Of1Index0 = 0;
	public static final int attrs16842754Of23Index20 = 20;
	/**
	 * attrs16842901Of16 has constants for 0 to 5 and 10 to 15 but none for 6 to 9. Example:
	 * Index12 = 12 selects 2130968783, and Index13 selects 2130968792.
	 */
	public static final int attrs16842901Of16Index0 = 0;
	public static final int attrs16842931Of1Index0 = 0;
	public static final int attrs16842754Of23Index21 = 21;
	public static final int attrs16842901Of16Index1 = 1;
	public static final int attrs16842754Of23Index22 = 22;
	public static final int attrs16842901Of16Index2 = 2;
	public static final int attrs16843071Of1Index0 = 0;
	public static final int attrs16842901Of16Index3 = 3;
	/**
	 * attrs16842926Of9 has constants only for positions 1, 5, 7 and 8.
	 */
	public static final int attrs16842926Of9Index1 = 1;
	public static final int attrs16842901Of16Index4 = 4;
	public static final int attrs16842926Of9Index5 = 5;
	public static final int attrs16842901Of16Index5 = 5;
	public static final int attrs2130968635Of6Index0 = 0;
	public static final int attrs16842926Of9Index7 = 7;
	public static final int attrs16842901Of16Index10 = 10;
	public static final int attrs2130968635Of6Index2 = 2;
	public static final int attrs16842926Of9Index8 = 8;
	public static final int attrs16842901Of16Index11 = 11;
	public static final int attrs2130968635Of6Index3 = 3;
	public static final int attrs16842901Of16Index12 = 12;
	/**
	 * Positions in this array are what the attrs2130968635Of29 index constants address. Adding an
	 * id keeps the ascending order only if the id goes where its value sorts, and any id placed
	 * before position 28 moves the named positions after it.
	 */
	public static final int[] attrs2130968635Of29 = new int[] {
			2130968635,
			2130968636,
			2130968637,
			2130968724,
			2130968725,
			2130968726,
			2130968727,
			2130968728,
			2130968729,
			2130968731,
			2130968744,
			2130968745,
			2130968766,
			2130968797,
			2130968798,
			2130968799,
			2130968800,
			2130968801,
			2130968809,
			2130968814,
			2130968836,
			2130968864,
			2130968881,
			2130968896,
			2130968897,
			2130968942,
			2130968945,
			2130968980,
			2130968989
	};
	public static final int[] attrs16842931Of1 = new int[] {
			16842931
	};
	public static final int[] attrs16843071Of1 = new int[] {
			16843071
	};
	/**
	 * Zero-length array: no index is valid, so any positional read throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] emptyAttrs = new int[] {};
	public static final int[] attrs2130968635Of6 = new int[] {
			2130968635,
			2130968636,
			2130968707,
			2130968797,
			2130968945,
			2130968989
	};
	public static final int[] attrs2130968771Of2 = new int[] {
			2130968771,
			2130968810
	};
	public static final int[] attrs16842994Of8 = new int[] {
			16842994,
			2130968649,
			2130968650,
			2130968825,
			2130968826,
			2130968861,
			2130968925,
			2130968926
	};
	public static final int[] attrs16843036Of6 = new int[] {
			16843036,
			16843156,
			16843157,
			16843158,
			16843532,
			16843533
	};
	/**
	 * Shares its first id with attrs16842960Of3 but differs from the second entry on; only the
	 * three-entry array has index constants in this class.
	 */
	public static final int[] attrs16842960Of2 = new int[] {
			16842960,
			16843161
	};
	public static final int[] attrs16843161Of4 = new int[] {
			16843161,
			16843849,
			16843850,
			16843851
	};
	public static final int[] attrs16843033Of4 = new int[] {
			16843033,
			2130968937,
			2130968978,
			2130968979
	};
	public static final int[] attrs16843074Of4 = new int[] {
			16843074,
			2130968975,
			2130968976,
			2130968977
	};
	public static final int[] attrs16842804Of7 = new int[] {
			16842804,
			16843117,
			16843118,
			16843119,
			16843120,
			16843666,
			16843667
	};
	public static final int[] attrs16842804Of21 = new int[] {
			16842804,
			2130968630,
			2130968631,
			2130968632,
			2130968633,
			2130968634,
			2130968749,
			2130968750,
			2130968751,
			2130968752,
			2130968754,
			2130968755,
			2130968756,
			2130968757,
			2130968781,
			2130968783,
			2130968792,
			2130968817,
			2130968820,
			2130968958,
			2130968969
	};
	/**
	 * Its second entry, 16842926, is also the first id of attrs16842926Of9, which shows that one
	 * attribute id can belong to several arrays at different positions. No index constant in this
	 * class points into this array.
	 */
	public static final int[] attrs16842839Of125 = new int[] {
			16842839,
			16842926,
			2130968576,
			2130968577,
			2130968578,
			2130968579,
			2130968580,
			2130968581,
			2130968582,
			2130968583,
			2130968584,
			2130968585,
			2130968586,
			2130968587,
			2130968588,
			2130968590,
			2130968591,
			2130968592,
			2130968593,
			2130968594,
			2130968595,
			2130968596,
			2130968597,
			2130968598,
			2130968599,
			2130968600,
			2130968601,
			2130968602,
			2130968603,
			2130968604,
			2130968605,
			2130968606,
			2130968610,
			2130968616,
			2130968617,
			2130968618,
			2130968619,
			2130968629,
			2130968641,
			2130968642,
			2130968643,
			2130968644,
			2130968645,
			2130968646,
			2130968652,
			2130968653,
			2130968702,
			2130968703,
			2130968711,
			2130968712,
			2130968713,
			2130968714,
			2130968715,
			2130968716,
			2130968717,
			2130968718,
			2130968719,
			2130968721,
			2130968730,
			2130968735,
			2130968740,
			2130968741,
			2130968746,
			2130968748,
			2130968759,
			2130968760,
			2130968762,
			2130968763,
			2130968765,
			2130968799,
			2130968808,
			2130968821,
			2130968822,
			2130968823,
			2130968824,
			2130968827,
			2130968828,
			2130968829,
			2130968830,
			2130968831,
			2130968832,
			2130968833,
			2130968834,
			2130968835,
			2130968875,
			2130968876,
			2130968877,
			2130968880,
			2130968882,
			2130968901,
			2130968902,
			2130968903,
			2130968904,
			2130968910,
			2130968915,
			2130968917,
			2130968918,
			2130968930,
			2130968931,
			2130968954,
			2130968959,
			2130968960,
			2130968961,
			2130968962,
			2130968963,
			2130968964,
			2130968965,
			2130968966,
			2130968967,
			2130968968,
			2130968990,
			2130968991,
			2130968992,
			2130968993,
			2130969001,
			2130969004,
			2130969005,
			2130969006,
			2130969007,
			2130969008,
			2130969009,
			2130969010,
			2130969011,
			2130969012,
			2130969013
	};
	public static final int[] attrs2130968623Of1 = new int[] {
			2130968623
	};
	public static final int[] attrs16843173Of5 = new int[] {
			16843173,
			16843551,
			16844359,
			2130968624,
			2130968816
	};
	public static final int[] attrs16843015Of4 = new int[] {
			16843015,
			2130968647,
			2130968654,
			2130968655
	};
	public static final int[] attrs2130968627Of8 = new int[] {
			2130968627,
			2130968628,
			2130968640,
			2130968710,
			2130968753,
			2130968795,
			2130968929,
			2130968971
	};
	public static final int[] attrs2130968784Of7 = new int[] {
			2130968784,
			2130968785,
			2130968786,
			2130968787,
			2130968788,
			2130968789,
			2130968790
	};
	/**
	 * 2130968792 is position 7 here, position 16 in attrs16842804Of21 and position 13 in
	 * attrs16842901Of16, so changing it in one array leaves the others unchanged.
	 */
	public static final int[] attrs16844082Of10 = new int[] {
			16844082,
			16844083,
			16844095,
			16844143,
			16844144,
			2130968782,
			2130968791,
			2130968792,
			2130968793,
			2130968998
	};
	public static final int[] attrs16843165Of12 = new int[] {
			16843165,
			16843166,
			16843169,
			16843170,
			16843171,
			16843172,
			16843265,
			16843275,
			16844048,
			16844049,
			16844050,
			16844051
	};
	public static final int[] attrs16843173Of2 = new int[] {
			16843173,
			16844052
	};
	public static final int[] attrs16842927Of9 = new int[] {
			16842927,
			16842948,
			16843046,
			16843047,
			16843048,
			2130968745,
			2130968747,
			2130968841,
			2130968922
	};
	public static final int[] attrs16842931Of4 = new int[] {
			16842931,
			16842996,
			16842997,
			16843137
	};
	public static final int[] attrs16843436Of2 = new int[] {
			16843436,
			16843437
	};
	public static final int[] attrs16842766Of6 = new int[] {
			16842766,
			16842960,
			16843156,
			16843230,
			16843231,
			16843232
	};
	public static final int[] attrs16842754Of23 = new int[] {
			16842754,
			16842766,
			16842960,
			16843014,
			16843156,
			16843230,
			16843231,
			16843233,
			16843234,
			16843235,
			16843236,
			16843237,
			16843375,
			2130968589,
			2130968607,
			2130968608,
			2130968625,
			2130968723,
			2130968803,
			2130968804,
			2130968867,
			2130968921,
			2130968994
	};
	public static final int[] attrs16842926Of9 = new int[] {
			16842926,
			16843052,
			16843053,
			16843054,
			16843055,
			16843056,
			16843057,
			2130968894,
			2130968940
	};
	public static final int[] attrs16843126Of3 = new int[] {
			16843126,
			16843465,
			2130968870
	};
	public static final int[] attrs2130968939Of1 = new int[] {
			2130968939
	};
	public static final int[] attrs2130968871Of2 = new int[] {
			2130968871,
			2130968874
	};
	public static final int[] attrs16842970Of17 = new int[] {
			16842970,
			16843039,
			16843296,
			16843364,
			2130968706,
			2130968722,
			2130968732,
			2130968796,
			2130968805,
			2130968818,
			2130968898,
			2130968899,
			2130968908,
			2130968909,
			2130968941,
			2130968946,
			2130969002
	};
	public static final int[] attrs16842930Of5 = new int[] {
			16842930,
			16843126,
			16843131,
			16843362,
			2130968881
	};
	/**
	 * Holds the same six ids in the same order as attrs16843036Of6 but is a separate array object:
	 * an == comparison between the two is false, and writing into one does not change the other.
	 */
	public static final int[] attrs16843036Of6Copy = new int[] {
			16843036,
			16843156,
			16843157,
			16843158,
			16843532,
			16843533
	};
	public static final int[] attrs16843161Of1 = new int[] {
			16843161
	};
	public static final int[] attrs16843044Of14 = new int[] {
			16843044,
			16843045,
			16843074,
			2130968924,
			2130968936,
			2130968950,
			2130968951,
			2130968955,
			2130968972,
			2130968973,
			2130968974,
			2130968995,
			2130968996,
			2130968997
	};
	public static final int[] attrs16842901Of16 = new int[] {
			16842901,
			16842902,
			16842903,
			16842904,
			16842906,
			16842907,
			16843105,
			16843106,
			16843107,
			16843108,
			16843692,
			16844165,
			2130968783,
			2130968792,
			2130968958,
			2130968969
	};
	/**
	 * Ids 2130968724 to 2130968729 sit at positions 5 to 10 here but at positions 3 to 8 in
	 * attrs2130968635Of29, so the two arrays' index constants are not interchangeable.
	 */
	public static final int[] attrs16842927Of30 = new int[] {
			16842927,
			16843072,
			2130968648,
			2130968708,
			2130968709,
			2130968724,
			2130968725,
			2130968726,
			2130968727,
			2130968728,
			2130968729,
			2130968836,
			2130968837,
			2130968838,
			2130968859,
			2130968862,
			2130968863,
			2130968881,
			2130968942,
			2130968943,
			2130968944,
			2130968980,
			2130968981,
			2130968982,
			2130968983,
			2130968984,
			2130968985,
			2130968986,
			2130968987,
			2130968988
	};
	public static final int[] attrs16842752Of5 = new int[] {
			16842752,
			16842970,
			2130968872,
			2130968873,
			2130968970
	};
	public static final int[] attrs16842964Of3 = new int[] {
			16842964,
			2130968638,
			2130968639
	};
	/**
	 * Last array in the class; its index constants cover positions 0, 1 and 2, so 16842995 is
	 * reached by Index2.
	 */
	public static final int[] attrs16842960Of3 = new int[] {
			16842960,
			16842994,
			16842995
	};
}
