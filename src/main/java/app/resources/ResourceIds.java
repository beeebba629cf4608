/*
 * Holds a fixed table of integer data: 143 static int arrays and 392 static int constants, with no
 * methods and no instance state. The array fields are declared without values and are filled once
 * by the static initializer at the end of the class, which runs when the class is first
 * initialized, so the first read of any array field triggers it. The constants carry their values
 * in their declarations and are compile-time constants, so callers use them without initializing
 * the class. No field reads another, so neither declaration order nor assignment order changes any
 * value.
 */
package app.resources;

/**
 * Marked abstract but declares no abstract methods, so it cannot be created with new, yet a
 * subclass could still be written; every member is static and is meant to be reached through the
 * class name. Because no constructor is written, the implicit one has the class's public access,
 * which only matters to subclasses.
 */
public abstract class ResourceIds {
    /**
     * Each array field is a blank final: Java requires exactly one assignment to it in the static
     * initializer below. Adding a field here without an assignment there, or assigning it twice,
     * is a compile error, so every new declaration needs a matching line in the static block.
     */
    public static final int[] idArray1;
    /**
     * Fields are listed in string order of their names, so idArray10 and idArray100 come before
     * idArray11. The static block assigns them in numeric order instead. That mismatch is harmless
     * only because no initializer reads another field; keep it that way if you add one that
     * depends on another.
     */
    public static final int[] idArray10;
    public static final int[] idArray100;
    public static final int[] idArray101;
    public static final int[] idArray102;
    public static final int[] idArray103;
    public static final int[] idArray104;
    public static final int[] idArray105;
    public static final int[] idArray106;
    public static final int[] idArray107;
    public static final int[] idArray108;
    public static final int[] idArray109;
    /**
     * Sits between idArray109 and idArray110 only because of the string sort of names. To find a
     * field, search by its full name rather than by its number.
     */
    public static final int[] idArray11;
    public static final int[] idArray110;
    public static final int[] idArray111;
    public static final int[] idArray112;
    public static final int[] idArray113;
    public static final int[] idArray114;
    public static final int[] idArray115;
    public static final int[] idArray116;
    public static final int[] idArray117;
    public static final int[] idArray118;
    public static final int[] idArray119;
    public static final int[] idArray12;
    public static final int[] idArray120;
    public static final int[] idArray121;
    public static final int[] idArray122;
    public static final int[] idArray123;
    public static final int[] idArray124;
    public static final int[] idArray125;
    public static final int[] idArray126;
    public static final int[] idArray127;
    public static final int[] idArray128;
    public static final int[] idArray129;
    public static final int[] idArray13;
    public static final int[] idArray130;
    public static final int[] idArray131;
    public static final int[] idArray132;
    public static final int[] idArray133;
    public static final int[] idArray134;
    public static final int[] idArray135;
    public static final int[] idArray136;
    public static final int[] idArray137;
    public static final int[] idArray138;
    public static final int[] idArray139;
    public static final int[] idArray14;
    public static final int[] idArray140;
    public static final int[] idArray141;
    public static final int[] idArray142;
    public static final int[] idArray143;
    public static final int[] idArray15;
    public static final int[] idArray16;
    public static final int[] idArray17;
    public static final int[] idArray18;
    public static final int[] idArray19;
    public static final int[] idArray2;
    public static final int[] idArray20;
    public static final int[] idArray21;
    public static final int[] idArray22;
    public static final int[] idArray23;
    public static final int[] idArray24;
    public static final int[] idArray25;
    public static final int[] idArray26;
    public static final int[] idArray27;
    public static final int[] idArray28;
    public static final int[] idArray29;
    public static final int[] idArray3;
    public static final int[] idArray30;
    public static final int[] idArray31;
    public static final int[] idArray32;
    public static final int[] idArray33;
    public static final int[] idArray34;
    public static final int[] idArray35;
    public static final int[] idArray36;
    public static final int[] idArray37;
    public static final int[] idArray38;
    public static final int[] idArray39;
    public static final int[] idArray4;
    public static final int[] idArray40;
    public static final int[] idArray41;
    public static final int[] idArray42;
    public static final int[] idArray43;
    public static final int[] idArray44;
    public static final int[] idArray45;
    public static final int[] idArray46;
    public static final int[] idArray47;
    public static final int[] idArray48;
    public static final int[] idArray49;
    public static final int[] idArray5;
    public static final int[] idArray50;
    public static final int[] idArray51;
    public static final int[] idArray52;
    public static final int[] idArray53;
    public static final int[] idArray54;
    public static final int[] idArray55;
    public static final int[] idArray56;
    public static final int[] idArray57;
    public static final int[] idArray58;
    public static final int[] idArray59;
    public static final int[] idArray6;
    public static final int[] idArray60;
    public static final int[] idArray61;
    public static final int[] idArray62;
    public static final int[] idArray63;
    public static final int[] idArray64;
    public static final int[] idArray65;
    public static final int[] idArray66;
    public static final int[] idArray67;
    public static final int[] idArray68;
    public static final int[] idArray69;
    public static final int[] idArray7;
    public static final int[] idArray70;
    public static final int[] idArray71;
    public static final int[] idArray72;
    public static final int[] idArray73;
    public static final int[] idArray74;
    public static final int[] idArray75;
    public static final int[] idArray76;
    public static final int[] idArray77;
    public static final int[] idArray78;
    public static final int[] idArray79;
    public static final int[] idArray8;
    public static final int[] idArray80;
    public static final int[] idArray81;
    public static final int[] idArray82;
    public static final int[] idArray83;
    public static final int[] idArray84;
    public static final int[] idArray85;
    public static final int[] idArray86;
    public static final int[] idArray87;
    public static final int[] idArray88;
    public static final int[] idArray89;
    public static final int[] idArray9;
    public static final int[] idArray90;
    public static final int[] idArray91;
    public static final int[] idArray92;
    public static final int[] idArray93;
    public static final int[] idArray94;
    public static final int[] idArray95;
    public static final int[] idArray96;
    public static final int[] idArray97;
    public static final int[] idArray98;
    /**
     * The last of the 143 array fields in name order; idArray143, the highest number, is declared
     * earlier and is assigned last in the static block.
     */
    public static final int[] idArray99;
    /**
     * Each constantN is a static final int with a literal value, which makes it a compile-time
     * constant. Code built against this class carries the literal, 6 here, in its own code, so
     * changing a value here has no effect on callers until they are rebuilt. Reading a constant
     * also does not trigger the static initializer, and constants like this may be used as switch
     * case labels, which the arrays cannot.
     */
    public static final int constant1 = 6;
    /**
     * Many constants share a value: constant6, constant10, constant14, constant34, constant89,
     * constant108, constant171 and constant172 are all 8. Code that receives only the number
     * cannot tell which name produced it, so any comparison must go by value, not by name.
     */
    public static final int constant10 = 8;
    public static final int constant100 = 2;
    public static final int constant101 = 7;
    public static final int constant102 = 59;
    public static final int constant103 = 10;
    public static final int constant104 = 23;
    public static final int constant105 = 1;
    public static final int constant106 = 3;
    /**
     * Zero is an ordinary value here and is shared by many names, for example constant33,
     * constant36, constant39, constant42, constant107, constant112 and constant114. None of the
     * constants shown is negative.
     */
    public static final int constant107 = 0;
    public static final int constant108 = 8;
    public static final int constant109 = 60;
    public static final int constant11 = 4;
    public static final int constant110 = 11;
    public static final int constant111 = 2;
    public static final int constant112 = 0;
    public static final int constant113 = 4;
    public static final int constant114 = 0;
    public static final int constant115 = 1;
    public static final int constant116 = 9;
    public static final int constant117 = 61;
    public static final int constant118 = 12;
    public static final int constant119 = 1;
    public static final int constant12 = 9;
    public static final int constant120 = 5;
    public static final int constant121 = 1;
    public static final int constant122 = 0;
    public static final int constant123 = 2;
    public static final int constant124 = 10;
    public static final int constant125 = 64;
    public static final int constant126 = 13;
    public static final int constant127 = 0;
    public static final int constant128 = 2;
    public static final int constant129 = 6;
    /**
     * constant7, constant13, constant19, constant25, constant30 and onward through constant95 hold
     * 44, 45, 46, 47, 48 up to 58, and constant102 through constant200 continue with 59, 60, 61,
     * 64, 65 up to 73. Values 62 and 63 do not appear anywhere in that run, so the sequence is not
     * gap-free.
     */
    public static final int constant13 = 45;
    public static final int constant130 = 2;
    public static final int constant131 = 3;
    public static final int constant132 = 11;
    public static final int constant133 = 65;
    public static final int constant134 = 14;
    public static final int constant135 = 1;
    public static final int constant136 = 3;
    public static final int constant137 = 3;
    public static final int constant138 = 4;
    public static final int constant139 = 12;
    public static final int constant14 = 8;
    public static final int constant140 = 66;
    public static final int constant141 = 15;
    public static final int constant142 = 0;
    public static final int constant143 = 4;
    public static final int constant144 = 0;
    public static final int constant145 = 4;
    public static final int constant146 = 5;
    public static final int constant147 = 13;
    public static final int constant148 = 67;
    public static final int constant149 = 16;
    public static final int constant15 = 30;
    public static final int constant150 = 0;
    public static final int constant151 = 5;
    public static final int constant152 = 1;
    public static final int constant153 = 6;
    public static final int constant154 = 0;
    public static final int constant155 = 6;
    public static final int constant156 = 14;
    public static final int constant157 = 68;
    public static final int constant158 = 17;
    public static final int constant159 = 1;
    public static final int constant16 = 9;
    public static final int constant160 = 6;
    public static final int constant161 = 2;
    public static final int constant162 = 7;
    public static final int constant163 = 7;
    public static final int constant164 = 15;
    public static final int constant165 = 69;
    public static final int constant166 = 18;
    public static final int constant167 = 0;
    public static final int constant168 = 2;
    public static final int constant169 = 7;
    public static final int constant17 = 5;
    public static final int constant170 = 3;
    public static final int constant171 = 8;
    public static final int constant172 = 8;
    public static final int constant173 = 16;
    public static final int constant174 = 70;
    public static final int constant175 = 19;
    public static final int constant176 = 1;
    public static final int constant177 = 8;
    public static final int constant178 = 4;
    public static final int constant179 = 9;
    public static final int constant18 = 10;
    public static final int constant180 = 0;
    public static final int constant181 = 9;
    public static final int constant182 = 17;
    public static final int constant183 = 71;
    public static final int constant184 = 20;
    public static final int constant185 = 2;
    public static final int constant186 = 0;
    public static final int constant187 = 9;
    public static final int constant188 = 5;
    public static final int constant189 = 10;
    public static final int constant19 = 46;
    public static final int constant190 = 10;
    public static final int constant191 = 18;
    public static final int constant192 = 72;
    public static final int constant193 = 21;
    public static final int constant194 = 3;
    public static final int constant195 = 1;
    public static final int constant196 = 10;
    public static final int constant197 = 6;
    public static final int constant198 = 11;
    public static final int constant199 = 19;
    /**
     * constant2 = 28, constant9 = 29, constant15 = 30, constant21 = 31, constant27 = 32,
     * constant32 = 33, constant38 = 34 form another rising run, with 38 skipped between constant59
     * = 37 and constant66 = 39.
     */
    public static final int constant2 = 28;
    public static final int constant20 = 9;
    public static final int constant200 = 73;
    public static final int constant201 = 22;
    public static final int constant202 = 4;
    public static final int constant203 = 2;
    public static final int constant204 = 11;
    public static final int constant205 = 7;
    public static final int constant206 = 12;
    public static final int constant207 = 20;
    public static final int constant208 = 23;
    public static final int constant209 = 5;
    public static final int constant21 = 31;
    public static final int constant210 = 3;
    public static final int constant211 = 12;
    public static final int constant212 = 8;
    public static final int constant213 = 0;
    public static final int constant214 = 13;
    public static final int constant215 = 21;
    public static final int constant216 = 0;
    public static final int constant217 = 24;
    public static final int constant218 = 6;
    public static final int constant219 = 4;
    public static final int constant22 = 10;
    public static final int constant220 = 15;
    public static final int constant221 = 9;
    public static final int constant222 = 0;
    public static final int constant223 = 1;
    public static final int constant224 = 14;
    public static final int constant225 = 22;
    public static final int constant226 = 1;
    public static final int constant227 = 25;
    public static final int constant228 = 7;
    public static final int constant229 = 5;
    public static final int constant23 = 6;
    public static final int constant230 = 16;
    public static final int constant231 = 10;
    public static final int constant232 = 1;
    public static final int constant233 = 2;
    public static final int constant234 = 15;
    public static final int constant235 = 23;
    public static final int constant236 = 2;
    public static final int constant237 = 26;
    public static final int constant238 = 8;
    public static final int constant239 = 6;
    public static final int constant24 = 12;
    public static final int constant240 = 11;
    public static final int constant241 = 3;
    public static final int constant242 = 16;
    public static final int constant243 = 24;
    public static final int constant244 = 9;
    public static final int constant245 = 7;
    public static final int constant246 = 0;
    public static final int constant247 = 12;
    public static final int constant248 = 0;
    public static final int constant249 = 4;
    public static final int constant25 = 47;
    public static final int constant250 = 17;
    public static final int constant251 = 25;
    public static final int constant252 = 1;
    public static final int constant253 = 10;
    public static final int constant254 = 8;
    public static final int constant255 = 13;
    public static final int constant256 = 1;
    public static final int constant257 = 5;
    public static final int constant258 = 18;
    public static final int constant259 = 26;
    public static final int constant26 = 10;
    public static final int constant260 = 2;
    public static final int constant261 = 11;
    public static final int constant262 = 9;
    public static final int constant263 = 14;
    public static final int constant264 = 6;
    public static final int constant265 = 19;
    public static final int constant266 = 27;
    public static final int constant267 = 3;
    public static final int constant268 = 12;
    public static final int constant269 = 10;
    public static final int constant27 = 32;
    public static final int constant270 = 15;
    public static final int constant271 = 7;
    public static final int constant272 = 20;
    public static final int constant273 = 28;
    public static final int constant274 = 0;
    public static final int constant275 = 4;
    public static final int constant276 = 13;
    public static final int constant277 = 11;
    public static final int constant278 = 16;
    public static final int constant279 = 0;
    public static final int constant28 = 7;
    public static final int constant280 = 8;
    public static final int constant281 = 21;
    public static final int constant282 = 29;
    public static final int constant283 = 1;
    public static final int constant284 = 5;
    public static final int constant285 = 14;
    public static final int constant286 = 12;
    public static final int constant287 = 0;
    public static final int constant288 = 19;
    public static final int constant289 = 1;
    public static final int constant29 = 14;
    public static final int constant290 = 9;
    public static final int constant291 = 22;
    public static final int constant292 = 30;
    public static final int constant293 = 2;
    public static final int constant294 = 6;
    public static final int constant295 = 15;
    public static final int constant296 = 13;
    public static final int constant297 = 1;
    public static final int constant298 = 20;
    public static final int constant299 = 2;
    /**
     * Small values such as 1, 2 and 3 each repeat across dozens of names. Renumbering one constant
     * never changes another, because every one has its own literal.
     */
    public static final int constant3 = 1;
    public static final int constant30 = 48;
    public static final int constant300 = 23;
    public static final int constant301 = 31;
    public static final int constant302 = 3;
    public static final int constant303 = 7;
    public static final int constant304 = 16;
    public static final int constant305 = 14;
    public static final int constant306 = 2;
    public static final int constant307 = 21;
    public static final int constant308 = 24;
    public static final int constant309 = 32;
    public static final int constant31 = 11;
    public static final int constant310 = 4;
    public static final int constant311 = 8;
    public static final int constant312 = 17;
    public static final int constant313 = 15;
    public static final int constant314 = 0;
    public static final int constant315 = 2;
    public static final int constant316 = 25;
    public static final int constant317 = 33;
    public static final int constant318 = 5;
    public static final int constant319 = 9;
    public static final int constant32 = 33;
    public static final int constant320 = 18;
    public static final int constant321 = 16;
    public static final int constant322 = 0;
    public static final int constant323 = 1;
    public static final int constant324 = 3;
    public static final int constant325 = 26;
    public static final int constant326 = 34;
    public static final int constant327 = 6;
    public static final int constant328 = 19;
    public static final int constant329 = 17;
    public static final int constant33 = 0;
    public static final int constant330 = 1;
    public static final int constant331 = 2;
    public static final int constant332 = 4;
    public static final int constant333 = 35;
    public static final int constant334 = 7;
    public static final int constant335 = 20;
    public static final int constant336 = 18;
    public static final int constant337 = 2;
    public static final int constant338 = 5;
    public static final int constant339 = 0;
    public static final int constant34 = 8;
    public static final int constant340 = 36;
    public static final int constant341 = 8;
    public static final int constant342 = 21;
    public static final int constant343 = 19;
    public static final int constant344 = 3;
    public static final int constant345 = 6;
    public static final int constant346 = 1;
    public static final int constant347 = 37;
    public static final int constant348 = 0;
    public static final int constant349 = 22;
    public static final int constant35 = 49;
    public static final int constant350 = 20;
    public static final int constant351 = 0;
    public static final int constant352 = 2;
    public static final int constant353 = 38;
    public static final int constant354 = 1;
    public static final int constant355 = 23;
    public static final int constant356 = 21;
    public static final int constant357 = 1;
    public static final int constant358 = 1;
    public static final int constant359 = 3;
    public static final int constant36 = 0;
    public static final int constant360 = 39;
    public static final int constant361 = 0;
    public static final int constant362 = 2;
    public static final int constant363 = 24;
    public static final int constant364 = 22;
    public static final int constant365 = 2;
    public static final int constant366 = 2;
    public static final int constant367 = 4;
    public static final int constant368 = 40;
    public static final int constant369 = 1;
    public static final int constant37 = 12;
    public static final int constant370 = 3;
    public static final int constant371 = 25;
    public static final int constant372 = 23;
    public static final int constant373 = 3;
    public static final int constant374 = 3;
    public static final int constant375 = 0;
    public static final int constant376 = 5;
    public static final int constant377 = 41;
    public static final int constant378 = 2;
    public static final int constant379 = 4;
    public static final int constant38 = 34;
    public static final int constant380 = 26;
    public static final int constant381 = 4;
    public static final int constant382 = 4;
    public static final int constant383 = 1;
    public static final int constant384 = 6;
    public static final int constant385 = 42;
    public static final int constant386 = 5;
    public static final int constant387 = 27;
    public static final int constant388 = 0;
    public static final int constant389 = 5;
    public static final int constant39 = 0;
    public static final int constant390 = 2;
    public static final int constant391 = 7;
    /**
     * constant392 is the highest-numbered constant; the names run from constant1 to constant392
     * but are declared in string order, so constant392 sits between constant391 and constant4.
     */
    public static final int constant392 = 43;
    public static final int constant4 = 7;
    public static final int constant40 = 1;
    public static final int constant41 = 9;
    public static final int constant42 = 0;
    public static final int constant43 = 50;
    public static final int constant44 = 1;
    public static final int constant45 = 13;
    public static final int constant46 = 35;
    public static final int constant47 = 1;
    public static final int constant48 = 2;
    public static final int constant49 = 51;
    public static final int constant5 = 3;
    public static final int constant50 = 2;
    public static final int constant51 = 14;
    public static final int constant52 = 36;
    public static final int constant53 = 2;
    public static final int constant54 = 3;
    public static final int constant55 = 0;
    public static final int constant56 = 52;
    public static final int constant57 = 3;
    public static final int constant58 = 15;
    public static final int constant59 = 37;
    public static final int constant6 = 8;
    public static final int constant60 = 3;
    public static final int constant61 = 4;
    public static final int constant62 = 1;
    public static final int constant63 = 53;
    public static final int constant64 = 4;
    public static final int constant65 = 16;
    public static final int constant66 = 39;
    public static final int constant67 = 4;
    public static final int constant68 = 5;
    public static final int constant69 = 2;
    public static final int constant7 = 44;
    public static final int constant70 = 54;
    public static final int constant71 = 5;
    public static final int constant72 = 17;
    public static final int constant73 = 40;
    public static final int constant74 = 6;
    public static final int constant75 = 3;
    public static final int constant76 = 55;
    public static final int constant77 = 6;
    public static final int constant78 = 18;
    public static final int constant79 = 41;
    public static final int constant8 = 7;
    public static final int constant80 = 7;
    public static final int constant81 = 4;
    public static final int constant82 = 56;
    public static final int constant83 = 7;
    public static final int constant84 = 19;
    public static final int constant85 = 0;
    public static final int constant86 = 8;
    public static final int constant87 = 5;
    public static final int constant88 = 57;
    public static final int constant89 = 8;
    public static final int constant9 = 29;
    public static final int constant90 = 20;
    public static final int constant91 = 0;
    public static final int constant92 = 1;
    public static final int constant93 = 9;
    public static final int constant94 = 6;
    public static final int constant95 = 58;
    public static final int constant96 = 9;
    public static final int constant97 = 21;
    public static final int constant98 = 0;
    /**
     * The last constant in declaration order. Everything that follows is the static initializer,
     * which touches only the array fields and never the constants.
     */
    public static final int constant99 = 1;

    static {
        // The static block runs once, when the class is initialized, for example on the first read
        // of any array field. The JVM performs class initialization under a lock, so a thread that
        // reads an array field after that sees the fully filled array. Each new int[]{...} builds
        // a fresh array, so no two fields share an instance even when their contents match.
        // idArray1 holds 29 values in ascending order, starting with 2130968652 and ending with
        // 2130969916.
        idArray1 = new int[]{2130968652, 2130968659, 2130968660, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938,
                2130968939, 2130968997, 2130969016, 2130969017, 2130969053, 2130969200, 2130969208, 2130969215,
                2130969216, 2130969220, 2130969239, 2130969264, 2130969401, 2130969552, 2130969603, 2130969610,
                2130969611, 2130969760, 2130969764, 2130969902, 2130969916};
        // A one-element array. Its value 16842931 is also the first element of idArray44,
        // idArray69 and idArray102, and it is one of the smaller values, around 16.8 million, that
        // appear ahead of the values around 2.13 billion wherever both kinds are present.
        idArray2 = new int[]{16842931};
        idArray3 = new int[]{16843071};
        // An empty array: length is 0, a for-each loop over it runs no iterations, and idArray4[0]
        // throws ArrayIndexOutOfBoundsException. idArray14 is also empty but is a separate
        // instance, so idArray4 == idArray14 is false while Arrays.equals on the two is true.
        idArray4 = new int[0];
        // Every value in idArray5 except 2130968849 also appears in idArray1, namely 2130968652,
        // 2130968659, 2130969200, 2130969764 and 2130969916, kept in the same ascending order.
        idArray5 = new int[]{2130968652, 2130968659, 2130968849, 2130969200, 2130969764, 2130969916};
        idArray6 = new int[]{2130969080, 2130969247};
        // Mixes one value around 16.8 million with seven around 2.13 billion, and the smaller
        // comes first. The values around 2.13 billion, up to about 2130970015 in this table, still
        // fit under int's maximum of 2147483647, but adding any two of them, for example
        // 2130968759 + 2130968762, overflows int and needs long arithmetic.
        idArray7 = new int[]{16842994, 2130968759, 2130968762, 2130969390, 2130969391, 2130969545, 2130969704, 2130969712};
        // Holds exactly the same six values, in the same order, as idArray124, yet the two are
        // separate arrays. A write to an element of one is not seen through the other, and
        // Arrays.equals reports them equal while == does not.
        idArray8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // 16843161 is the second value here, the first of idArray10 and the only value of
        // idArray125, so the same number is reachable through three fields with different
        // neighbours.
        idArray9 = new int[]{16842960, 16843161};
        idArray10 = new int[]{16843161, 16843849, 16843850, 16843851};
        // Nine values spread over two source lines; the statement ends only at the semicolon. Its
        // value 2130969053 is the sole element of idArray47 and also appears in idArray1,
        // idArray22, idArray48, idArray50, idArray75, idArray100, idArray102, idArray114 and
        // idArray121.
        idArray11 = new int[]{16842964, 16843919, 16844096, 2130969053, 2130969081, 2130969377, 2130969378, 2130969379,
                2130969750};
        idArray12 = new int[]{2130969741, 2130969742, 2130969746, 2130969747};
        idArray13 = new int[]{2130969373, 2130969374, 2130969375};
        // The second empty array, separate from idArray4; any lookup into it by index fails, and
        // its length is 0.
        idArray14 = new int[0];
        idArray15 = new int[]{16843033, 2130969730, 2130969899, 2130969900};
        idArray16 = new int[]{16843074, 2130969893, 2130969894, 2130969895};
        idArray17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // 22 values. The first, 16842804, also opens idArray17, idArray30, idArray87, idArray114,
        // idArray115, idArray134 and idArray136.
        idArray18 = new int[]{16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130969033, 2130969034,
                2130969035, 2130969036, 2130969038, 2130969039, 2130969040, 2130969041, 2130969057, 2130969113,
                2130969149, 2130969160, 2130969302, 2130969381, 2130969806, 2130969861};
        // One of the longest arrays in the table, continuing over many source lines up to the
        // closing brace. Values run in ascending order from 16842839 to 2130970012, so a new value
        // must go at the point that keeps that order if the order is to hold.
        idArray19 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968615, 2130968620, 2130968621, 2130968622, 2130968623, 2130968642,
                2130968702, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968764, 2130968765,
                2130968792, 2130968803, 2130968862, 2130968863, 2130968864, 2130968866, 2130968867, 2130968868,
                2130968869, 2130968894, 2130968896, 2130968918, 2130968949, 2130969013, 2130969014, 2130969015,
                2130969019, 2130969024, 2130969046, 2130969047, 2130969050, 2130969051, 2130969052, 2130969215,
                2130969233, 2130969386, 2130969387, 2130969388, 2130969389, 2130969392, 2130969393, 2130969394,
                2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969579, 2130969580,
                2130969581, 2130969602, 2130969604, 2130969646, 2130969648, 2130969649, 2130969650, 2130969676,
                2130969677, 2130969678, 2130969679, 2130969722, 2130969723, 2130969771, 2130969829, 2130969831,
                2130969832, 2130969833, 2130969835, 2130969836, 2130969837, 2130969838, 2130969849, 2130969850,
                2130969919, 2130969920, 2130969922, 2130969923, 2130969989, 2130970003, 2130970004, 2130970005,
                2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012};
        idArray20 = new int[]{2130968640, 2130968653, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968669,
                2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
                2130968678, 2130968679, 2130969217, 2130969218, 2130969301, 2130969459, 2130969463, 2130969558,
                2130969560, 2130969987, 2130969988};
        // Ten values, with 16843065 first, then nine around 2.13 billion in ascending order.
        idArray21 = new int[]{16843065, 2130969205, 2130969240, 2130969245, 2130969489, 2130969696, 2130969698, 2130969931,
                2130969934, 2130969941};
        // Seventeen values, all around 2.13 billion, including the run 2130969099 through
        // 2130969105 with no gaps.
        idArray22 = new int[]{2130968619, 2130968661, 2130969053, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
                2130969104, 2130969105, 2130969209, 2130969485, 2130969551, 2130969571, 2130969573, 2130969574,
                2130969660};
        idArray23 = new int[]{16843072, 2130968924, 2130969258, 2130969683, 2130969691};
        // Opens with 16843039, 16843040 and 16843840, the same three values that open idArray118.
        // All of idArray118 except 2130968951 also appears here.
        idArray24 = new int[]{16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968687, 2130968688, 2130968689,
                2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130969194, 2130969406, 2130969407,
                2130969408, 2130969571, 2130969573, 2130969574, 2130969578, 2130969683, 2130969691, 2130969695};
        // A single value, 2130968624; reading idArray25[0] gives it and idArray25[1] throws.
        idArray25 = new int[]{2130968624};
        idArray26 = new int[]{2130969645, 2130969694};
        // Shares 2130968940, 2130968941, 2130968943, 2130968944 and 2130968946 with idArray117,
        // which also has 2130968942 and 2130968945 filling the gaps.
        idArray27 = new int[]{16843071, 16843072, 2130968768, 2130968769, 2130968770, 2130968772, 2130968773, 2130968774,
                2130968940, 2130968941, 2130968943, 2130968944, 2130968946};
        // Eleven consecutive values, 2130968776 through 2130968786, so idArray28[k] equals
        // 2130968776 + k for k from 0 to 10; for example idArray28[10] is 2130968786.
        idArray28 = new int[]{2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783,
                2130968784, 2130968785, 2130968786};
        idArray29 = new int[]{16843016, 2130968789, 2130968790, 2130968791};
        // Seven values around 16.8 million come first, then values around 2.13 billion; it ends
        // with 2130969683, 2130969691, 2130969701, 2130969851 and 2130969866.
        idArray30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968795, 2130968796,
                2130968800, 2130968801, 2130968804, 2130968805, 2130968806, 2130968808, 2130968809, 2130968810,
                2130968811, 2130968812, 2130968813, 2130968814, 2130968819, 2130968820, 2130968821, 2130968823,
                2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130969069,
                2130969206, 2130969221, 2130969225, 2130969662, 2130969683, 2130969691, 2130969701, 2130969851,
                2130969866};
        // Seven values; 2130969680 and 2130969714 also appear in idArray76.
        idArray31 = new int[]{2130968794, 2130968815, 2130968816, 2130968817, 2130969680, 2130969713, 2130969714};
        idArray32 = new int[]{2130969241, 2130969243, 2130969244};
        idArray33 = new int[]{2130968838, 2130968841};
        idArray34 = new int[]{2130968839, 2130969437, 2130969681};
        // Twenty-four values, all around 2.13 billion, including the unbroken run 2130969083
        // through 2130969090.
        idArray35 = new int[]{2130968853, 2130968854, 2130968855, 2130968947, 2130969083, 2130969084, 2130969085, 2130969086,
                2130969087, 2130969088, 2130969089, 2130969090, 2130969098, 2130969162, 2130969462, 2130969670,
                2130969672, 2130969751, 2130969902, 2130969904, 2130969905, 2130969912, 2130969915, 2130969918};
        idArray36 = new int[]{2130969311, 2130969312};
        idArray37 = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969297};
        idArray38 = new int[]{16843015, 2130968756, 2130968766, 2130968767};
        // A long array that shares most of its contents with idArray40, idArray42 and idArray67,
        // especially the long run starting at 2130969313. They are not copies of one another:
        // idArray42, for instance, holds 16843189 and 16843190, which this array lacks, so edits
        // must be made to each array separately.
        idArray39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968631,
                2130968681, 2130968682, 2130968683, 2130968788, 2130968929, 2130968930, 2130969032, 2130969129,
                2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969140, 2130969141, 2130969143, 2130969144, 2130969145, 2130969146,
                2130969147, 2130969196, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
                2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
                2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
                2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
                2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
                2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
                2130969368, 2130969371, 2130969376, 2130969539, 2130969540, 2130969587, 2130969595, 2130969600,
                2130969640, 2130969641, 2130969642, 2130969944, 2130969946, 2130969948, 2130969994};
        // Similar to idArray39 but with its own extra values near the start, such as 16842965
        // through 16842969 and 16844091 and 16844092.
        idArray40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968681, 2130968682, 2130968683,
                2130968788, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968926, 2130968929,
                2130968930, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
                2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969143, 2130969144,
                2130969145, 2130969146, 2130969147, 2130969196, 2130969305, 2130969313, 2130969314, 2130969315,
                2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
                2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
                2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
                2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
                2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
                2130969365, 2130969366, 2130969367, 2130969368, 2130969371, 2130969372, 2130969376};
        idArray41 = new int[]{2130968932, 2130969599};
        // Overlaps idArray39 heavily but skips 2130969331 and 2130969354, which idArray39 has, and
        // adds 16843189, 16843190, 2130968925 and 2130969012.
        idArray42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968628, 2130968631, 2130968681, 2130968682, 2130968683, 2130968788, 2130968925, 2130968929,
                2130968930, 2130969012, 2130969032, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
                2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
                2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969196, 2130969313, 2130969314,
                2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
                2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
                2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
                2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
                2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969355, 2130969356,
                2130969357, 2130969358, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
                2130969366, 2130969367, 2130969368, 2130969371, 2130969376, 2130969539, 2130969540, 2130969587,
                2130969595, 2130969600, 2130969642, 2130969946, 2130969948};
        idArray43 = new int[]{2130969286, 2130969749};
        // Starts with 16842931, the sole value of idArray2, followed by six values around 2.13
        // billion.
        idArray44 = new int[]{16842931, 2130969308, 2130969309, 2130969310, 2130969359, 2130969369, 2130969370};
        idArray45 = new int[]{2130968639, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968998,
                2130968999, 2130969000, 2130969487};
        idArray46 = new int[]{2130968636, 2130968637, 2130968680, 2130968861, 2130969037, 2130969166, 2130969721, 2130969872};
        // A single value, 2130969053, which also appears in many other arrays, such as idArray1
        // and idArray22.
        idArray47 = new int[]{2130969053};
        idArray48 = new int[]{2130968852, 2130969053, 2130969091, 2130969092, 2130969206, 2130969701, 2130969705};
        // idArray51 holds only 2130968684, the first of these two values, so idArray51 matches the
        // first element of idArray49.
        idArray49 = new int[]{2130968684, 2130968685};
        idArray50 = new int[]{16842766, 2130968661, 2130968662, 2130968699, 2130969053, 2130969069, 2130969106, 2130969107,
                2130969206, 2130969219, 2130969461, 2130969609, 2130969662, 2130969683, 2130969691, 2130969701,
                2130969983};
        idArray51 = new int[]{2130968684};
        idArray52 = new int[]{2130969275, 2130969382};
        // Seven consecutive values, 2130969151 through 2130969157, with no gaps.
        idArray53 = new int[]{2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157};
        idArray54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969148, 2130969158, 2130969160, 2130969161,
                2130969953};
        idArray55 = new int[]{16843017, 16843264, 2130969164};
        // Three values; idArray57 holds the same first and last values, 16842755 and 16842961,
        // without the middle one, 16842960.
        idArray56 = new int[]{16842755, 16842960, 16842961};
        idArray57 = new int[]{16842755, 16842961};
        idArray58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        // Two values; 16843173 also appears in idArray37 and idArray99.
        idArray59 = new int[]{16843173, 16844052};
        idArray60 = new int[]{2130968627, 2130968696, 2130968720, 2130968948, 2130968986, 2130969234, 2130969235, 2130969236,
                2130969237, 2130969569, 2130969664, 2130969665, 2130969667, 2130969996};
        idArray61 = new int[]{2130969406, 2130969407, 2130969408, 2130969571, 2130969573, 2130969574, 2130969576, 2130969578};
        idArray62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968990, 2130969165, 2130969539, 2130969541, 2130969944, 2130969946,
                2130969948};
        // Twenty-one values. idArray65 has the same first 16 values and differs only at the tail:
        // this array ends with 2130969998 through 2130970002, idArray65 with 2130969997 through
        // 2130970001.
        idArray63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968990, 2130969165, 2130969539, 2130969541, 2130969946, 2130969948, 2130969998,
                2130969999, 2130970000, 2130970001, 2130970002};
        idArray64 = new int[]{2130968990, 2130969032, 2130969165, 2130969284, 2130969541, 2130969587, 2130969589, 2130969590,
                2130969591, 2130969592, 2130969715, 2130969946};
        // Same length as idArray63; the two line up element by element except that every value
        // from index 16 on is one lower here, for example idArray65[16] is 2130969997 where
        // idArray63[16] is 2130969998.
        idArray65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968990, 2130969165, 2130969539, 2130969541, 2130969946, 2130969948, 2130969997,
                2130969998, 2130969999, 2130970000, 2130970001};
        idArray66 = new int[]{2130969165, 2130969541, 2130969542, 2130969543, 2130969561, 2130969563, 2130969564, 2130969950,
                2130969951, 2130969952, 2130969991, 2130969992, 2130969993};
        // Shares the long run starting at 2130969313 with idArray39, idArray40 and idArray42, but
        // ends with its own values 2130969460, 2130969465, 2130969488 and 2130969492.
        idArray67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968681, 2130968682, 2130968683, 2130968788, 2130968929, 2130968930, 2130969196, 2130969313,
                2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
                2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
                2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
                2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969346, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
                2130969355, 2130969356, 2130969357, 2130969358, 2130969360, 2130969361, 2130969362, 2130969363,
                2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969371, 2130969376, 2130969460,
                2130969465, 2130969488, 2130969492};
        idArray68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969017, 2130969022, 2130969483, 2130969699};
        idArray69 = new int[]{16842931, 16842996, 16842997, 16843137};
        idArray70 = new int[]{2130969238, 2130969242, 2130969940};
        idArray71 = new int[]{16843436, 16843437};
        idArray72 = new int[]{2130968654, 2130968655, 2130968656, 2130968657, 2130968661};
        // Six consecutive values, 2130969409 through 2130969414.
        idArray73 = new int[]{2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414};
        idArray74 = new int[]{16843296, 16843916, 2130969045, 2130969708, 2130969709, 2130969710, 2130969711};
        idArray75 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968661, 2130968662, 2130968957,
                2130969053, 2130969220, 2130969222, 2130969223, 2130969224, 2130969226, 2130969227, 2130969662,
                2130969683, 2130969691, 2130969752, 2130969753, 2130969917};
        idArray76 = new int[]{16842766, 2130968793, 2130969680, 2130969714};
        idArray77 = new int[]{16843277, 2130968661, 2130969001, 2130969002, 2130969003, 2130969004, 2130969557, 2130969647,
                2130970013, 2130970014, 2130970015};
        idArray78 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969256, 2130969268, 2130969269, 2130969276,
                2130969277, 2130969282};
        idArray79 = new int[]{16843237, 2130968771, 2130968795, 2130968797, 2130968798, 2130968799, 2130968800, 2130969662,
                2130969683, 2130969691, 2130969743, 2130969752, 2130969753};
        idArray80 = new int[]{16843015, 2130968756, 2130968758, 2130968760, 2130968761, 2130968766, 2130968787, 2130968802,
                2130969070, 2130969077, 2130969985};
        idArray81 = new int[]{2130969744, 2130969745};
        idArray82 = new int[]{2130969018, 2130969020, 2130969021, 2130969023, 2130969303};
        idArray83 = new int[]{2130968766, 2130969985};
        // Holds just 2130969683 and 2130969691, a pair that also appears together in idArray23,
        // idArray24, idArray30, idArray50, idArray75, idArray79, idArray101, idArray102,
        // idArray117, idArray118, idArray121 and idArray133.
        idArray84 = new int[]{2130969683, 2130969691};
        idArray85 = new int[]{2130969876, 2130969877, 2130969878, 2130969879, 2130969935, 2130969936, 2130969937};
        // idArray86 and idArray87 have three values each and differ only in the first: 16843958
        // here, 16842804 there; both continue with 16844159 and 2130969381.
        idArray86 = new int[]{16843958, 16844159, 2130969381};
        idArray87 = new int[]{16842804, 16844159, 2130969381};
        idArray88 = new int[]{2130968661, 2130968840, 2130969285};
        idArray89 = new int[]{2130969402, 2130969404, 2130969551, 2130969761, 2130969903};
        idArray90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        idArray91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968933,
                2130969226, 2130969227, 2130969559, 2130969697, 2130969925};
        idArray92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969608, 2130969754};
        // Six consecutive values, 2130969493 through 2130969498.
        idArray93 = new int[]{2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498};
        idArray94 = new int[]{2130968628, 2130968631, 2130969032, 2130969538, 2130969540, 2130969587, 2130969640, 2130969641,
                2130969642, 2130969946};
        idArray95 = new int[]{2130969562, 2130969565};
        idArray96 = new int[]{2130968634, 2130968987, 2130969305, 2130969499, 2130969539, 2130969702};
        idArray97 = new int[]{2130969005, 2130969306};
        // Three consecutive values, 2130969803 through 2130969805.
        idArray98 = new int[]{2130969803, 2130969804, 2130969805};
        idArray99 = new int[]{16843093, 16843097, 16843173, 2130969405, 2130969683};
        idArray100 = new int[]{2130968614, 2130968661, 2130969053, 2130969254, 2130969255, 2130969260, 2130969261, 2130969265,
                2130969266, 2130969267, 2130969279, 2130969280, 2130969281, 2130969282, 2130969300, 2130969484};
        idArray101 = new int[]{2130969199, 2130969263, 2130969486, 2130969571, 2130969576, 2130969578, 2130969683, 2130969691};
        // Thirty-six values, four around 16.8 million first, then ascending values around 2.13
        // billion ending with 2130969926.
        idArray102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968704, 2130969020, 2130969021, 2130969043,
                2130969053, 2130969199, 2130969255, 2130969257, 2130969259, 2130969260, 2130969261, 2130969262,
                2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
                2130969278, 2130969280, 2130969282, 2130969283, 2130969484, 2130969683, 2130969691, 2130969755,
                2130969756, 2130969757, 2130969758, 2130969926};
        idArray103 = new int[]{2130968837, 2130969802};
        idArray104 = new int[]{2130968641, 2130969029, 2130969030, 2130969031, 2130969380, 2130969456, 2130969464, 2130969544,
                2130969555, 2130969567, 2130969663, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729,
                2130969927, 2130969928, 2130969929};
        idArray105 = new int[]{16843126, 16843465, 2130969568};
        // A single value, 2130969740; like the other one-element arrays, only index 0 is valid.
        idArray106 = new int[]{2130969740};
        idArray107 = new int[]{16842972, 16843551, 2130969347, 2130969539, 2130969994};
        idArray108 = new int[]{2130969437};
        idArray109 = new int[]{2130969490, 2130969986};
        idArray110 = new int[]{2130969570, 2130969577};
        idArray111 = new int[]{16842948, 16842987, 16842993, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
                2130969307, 2130969661, 2130969720, 2130969731};
        idArray112 = new int[]{2130969248};
        idArray113 = new int[]{2130968691};
        idArray114 = new int[]{16842804, 16843087, 16843088, 2130968661, 2130969006, 2130969008, 2130969053, 2130969163,
                2130969207, 2130969551, 2130969752, 2130969753, 2130969901};
        idArray115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968629, 2130968630,
                2130968643, 2130968650, 2130968661, 2130968842, 2130968923, 2130969007, 2130969195, 2130969199,
                2130969207, 2130969228, 2130969304, 2130969643, 2130969644, 2130969673, 2130969674, 2130969675,
                2130969759, 2130969768, 2130969984, 2130969995};
        // Values from 2130968952 to 2130968962, but 2130968957 is absent, so there are ten, not
        // eleven. That missing value appears in idArray75 instead.
        idArray116 = new int[]{2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968958, 2130968959, 2130968960,
                2130968961, 2130968962};
        idArray117 = new int[]{2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130969683,
                2130969691, 2130969752, 2130969753};
        idArray118 = new int[]{16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968951, 2130969683, 2130969691};
        idArray119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969197, 2130969198, 2130969298, 2130969299,
                2130969491, 2130969873, 2130969874, 2130969875, 2130969880, 2130969881, 2130969882, 2130969886,
                2130969887, 2130969890, 2130969891, 2130969892, 2130969896, 2130969897, 2130969898, 2130969931,
                2130969932, 2130969933, 2130969938, 2130969939, 2130969940};
        idArray120 = new int[]{2130969717, 2130969718, 2130969719};
        idArray121 = new int[]{16843039, 2130968612, 2130968632, 2130968658, 2130968661, 2130968662, 2130969053, 2130969457,
                2130969683, 2130969691};
        idArray122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969603};
        idArray123 = new int[]{16842960, 2130968931};
        // An exact content match of idArray8, built as its own array; changing one by index leaves
        // the other as written here.
        idArray124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        idArray125 = new int[]{16843161};
        idArray126 = new int[]{2130969009};
        idArray127 = new int[]{16843044, 16843045, 16843074, 2130969703, 2130969724, 2130969769, 2130969770, 2130969772,
                2130969883, 2130969884, 2130969885, 2130969930, 2130969942, 2130969943};
        idArray128 = new int[]{2130969985};
        idArray129 = new int[]{16842754, 16842994, 16843087};
        // Twenty-seven values from 2130969773 to 2130969801 with two gaps, at 2130969795 and
        // 2130969798; 29 numbers in that range minus 2 gives 27.
        idArray130 = new int[]{2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779, 2130969780,
                2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788,
                2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969796, 2130969797,
                2130969799, 2130969800, 2130969801};
        // Sixteen values. The last four, 2130969149, 2130969160, 2130969806 and 2130969861, all
        // also appear in idArray18.
        idArray131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969149, 2130969160, 2130969806, 2130969861};
        idArray132 = new int[]{2130969856};
        // A long array with seven values around 16.8 million first, then runs such as 2130968709
        // through 2130968719 and 2130969733 through 2130969739.
        idArray133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968709, 2130968710,
                2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718,
                2130968719, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968988,
                2130968989, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065,
                2130969066, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969078,
                2130969079, 2130969082, 2130969201, 2130969202, 2130969203, 2130969204, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969596,
                2130969597, 2130969598, 2130969605, 2130969606, 2130969607, 2130969683, 2130969691, 2130969733,
                2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969765, 2130969766,
                2130969767};
        idArray134 = new int[]{16842804, 2130969067, 2130969068};
        // Contains the run 2130968934 through 2130968939, the same six values idArray1 holds in
        // that range.
        idArray135 = new int[]{16842927, 16843072, 2130968757, 2130968850, 2130968851, 2130968934, 2130968935, 2130968936,
                2130968937, 2130968938, 2130968939, 2130969401, 2130969403, 2130969458, 2130969484, 2130969549,
                2130969550, 2130969603, 2130969760, 2130969762, 2130969763, 2130969902, 2130969906, 2130969907,
                2130969908, 2130969909, 2130969910, 2130969911, 2130969913, 2130969914};
        idArray136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968661, 2130969700};
        // Twelve values, every one of which also appears in idArray62, which adds 16843551 in
        // front and others after.
        idArray137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969944};
        idArray138 = new int[]{16842960, 2130968649, 2130968927, 2130968928, 2130969048, 2130969306, 2130969536, 2130969587,
                2130969732, 2130969945, 2130969947};
        idArray139 = new int[]{2130968931, 2130969656, 2130969657, 2130969658, 2130969659};
        // Starts with 16842752, the first element here, followed by 16842970 and three values
        // around 2.13 billion.
        idArray140 = new int[]{16842752, 16842970, 2130969572, 2130969575, 2130969871};
        idArray141 = new int[]{16842964, 2130968661, 2130968662};
        idArray142 = new int[]{16842948};
        // The final assignment. Once the static block completes, all 143 array fields hold their
        // arrays, and class initialization is finished for every later reader.
        idArray143 = new int[]{16842960, 16842994, 16842995};
    }
}
