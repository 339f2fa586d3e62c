/*
 * Walks one network address through a request and reply exchange, registers a Device built from
 * this proxy once the exchange ends, and holds the static model tables that turn a drive family's
 * product data into a model code and name. The constructor passes its first frame through
 * receive(), and every later frame goes through receive() as well: the tag of the waiting request
 * decides which frames are handled, the frame's own tag picks the step, and the step stores what
 * it reads and chooses the next request, which is sent to the same address. A probe reply whose
 * product code is outside both ranges registers at once. Any other reply goes on through a range
 * request, an accept, a parameter request and the parameter reply before it registers. The static
 * part needs no instance: getFamilyName, getTableFor, lookupCode and getModelName switch on a
 * family number and scan the matching table.
 */
package com.briririx.savvyPanel3;

/**
 * Proxy connection to a network-connected device during a network discovery. 
 * DiscoveryProxy implements the comms protocol for a 
 * {@link com.briririx.savvyPanel3.CommsTransport} that 
 * {@link com.briririx.savvyPanel3.Discoverer} connects to network devices 
 * during discovery. 
 * @see com.briririx.savvyPanel3.CommsTransport
 * @see com.briririx.savvyPanel3.Discoverer
 */
public final class DiscoveryProxy implements CommsTransport {
    /// Request a device product code 
    public static final byte[] PROBE_REQUEST         = {1,0,0,(byte)0x82,2}; 
    /**
     * The first byte of each request is the state that receive() dispatches the reply on: 1 probe, 2
     * and 3 the two range requests, 4 after acceptance, 5 the parameter step. A reply is only
     * processed if its first byte matches the waiting request.
     */
    private static final byte[] ADDRESS_RANGE_A_REQUEST = { 2,0,0,(byte)0x82,(byte)0x22,0,(byte)0xD4,(byte)0x2C };
    /**
     * Sent in place of range A when the product code is in 0x2000 to 0x2FFF. Its reply comes back
     * with tag 3 and is the longer name frame, read at offsets 6, 194 and 216.
     */
    private static final byte[] ADDRESS_RANGE_B_REQUEST = { 3,0,0,(byte)0x82,(byte)0x3E,0,0,0 };
    /// Acknowledge an identity reply 
    private static final byte[] ACCEPT_ACK           = { 4,0,0,(byte)0x81,2,(byte)0x82 };
    /// Request a device parameter 
    private static final byte[] PARAM_ACK_REQUEST    = { 5,0,0,(byte)0x81,4,(byte)0x84,0x10,0x16 };

    /**
     * Device sends these to a drive after registration, one at a time, and tells replies apart by
     * the first byte alone; the requests of first byte 6 are the places the family may be kept.
     */
    public static final byte[] PARAM_REQUEST_3C       = { 0xf,0,0,(byte)0x82,0x3C,0,0,0 };
    /**
     * In each of these requests the last two bytes repeat the hex suffix of its name, such as 3
     * and 0x15 in PARAM_REQUEST_315. Bytes 3 to 5 are 0x81, 4 and 0x84, while isParamFrame looks
     * for 0x85 in byte 5 of the reply.
     */
    public static final byte[] PARAM_REQUEST_315       = { 6,0,0,(byte)0x81,4,(byte)0x84,3,0x15 };
    public static final byte[] PARAM_REQUEST_2A8       = { 7,0,0,(byte)0x81,4,(byte)0x84,2,(byte)0xA8 };
    public static final byte[] PARAM_REQUEST_2A7       = { 8,0,0,(byte)0x81,4,(byte)0x84,2,(byte)0xA7 };
    /**
     * Has tag 6, as PARAM_REQUEST_315, PARAM_REQUEST_05E and PARAM_REQUEST_00F_ALT do, so the
     * first byte of a reply cannot tell these four apart.
     */
    public static final byte[] PARAM_REQUEST_00F       = { 6,0,0,(byte)0x81,4,(byte)0x84,0,0xF };
    public static final byte[] PARAM_REQUEST_00D       = { 9,0,0,(byte)0x81,4,(byte)0x84,0,0xD };
    public static final byte[] PARAM_REQUEST_00E       = { 0xA,0,0,(byte)0x81,4,(byte)0x84,0,0xE };
    public static final byte[] PARAM_REQUEST_00C       = { 0xB,0,0,(byte)0x81,4,(byte)0x84,0,0xC };
    public static final byte[] PARAM_REQUEST_05E       = { 6,0,0,(byte)0x81,4,(byte)0x84,0,0x5E };
    public static final byte[] PARAM_REQUEST_05B       = { 0xC,0,0,(byte)0x81,4,(byte)0x84,0,0x5B };
    /**
     * Holds the same eight bytes as PARAM_REQUEST_00F, tag included.
     */
    public static final byte[] PARAM_REQUEST_00F_ALT   = { 6,0,0,(byte)0x81,4,(byte)0x84,0,0xF };
    /**
     * Asks for the same parameter as PARAM_REQUEST_00C but carries tag 0xD instead of 0xB, so its
     * reply can be told apart by tag alone.
     */
    public static final byte[] PARAM_REQUEST_00C_ALT   = { 0xD,0,0,(byte)0x81,4,(byte)0x84,0,0xC };
    public static final byte[] PARAM_REQUEST_011       = { 0xE,0,0,(byte)0x81,4,(byte)0x84,0,0x11 };
	
    /**
     * Each row gives code, name, frame, kilowatts, phase, variant, amp rating and voltage, in the
     * order of the OdpModel constructor, and each code equals the row's index. findOdpCode and
     * getModelName match on frame, kilowatts, phase and voltage. So one rating can appear under
     * several voltages: rows 8 and 82 both hold frame 2, 0.75 kW and phase 0, with 400 and 575.
     */
    private static final OdpModel[] OPTIDRIVE_MODELS = {
        new OdpModel( 0,"ODP-12037-IN",1, 0.37,0,1, 37,230),
        new OdpModel( 1,"ODP-12005-US",1, 0.50,1,1,  5,230),
        new OdpModel( 2,"ODP-12075-IN",1, 0.75,0,1, 75,230),
        new OdpModel( 3,"ODP-12010-US",1, 1.00,1,1,  1,230),
        new OdpModel( 4,"ODP-22150-IN",2, 1.50,0,1, 15,230),
        new OdpModel( 5,"ODP-22020-US",2, 2.00,1,1,  2,230),
        new OdpModel( 6,"ODP-22220-IN",2, 2.20,0,1, 22,230),
        new OdpModel( 7,"ODP-22030-US",2, 3.00,1,1,  3,230),
        new OdpModel( 8,"ODP-24075-IN",2, 0.75,0,1, 75,400),
        new OdpModel( 9,"ODP-24010-US",2, 1.00,1,1,  1,460),
        new OdpModel(10,"ODP-24150-IN",2, 1.50,0,1, 15,400),
        new OdpModel(11,"ODP-24020-US",2, 2.00,1,1,  2,460),
        new OdpModel(12,"ODP-24220-IN",2, 2.20,0,1, 22,400),
        new OdpModel(13,"ODP-24030-US",2, 3.00,1,1,  3,460),
        new OdpModel(14,"ODP-24040-IN",2, 4.00,0,1,  4,400),
        new OdpModel(15,"ODP-24050-US",2, 5.00,1,1,  5,460),
        new OdpModel(16,"ODP-32030-IN",3, 3.00,0,1,  3,230),
        new OdpModel(17,"ODP-32040-US",3, 4.00,1,1,  4,230),
        new OdpModel(18,"ODP-32040-IN",3, 4.00,0,1,  4,230),
        new OdpModel(19,"ODP-32050-US",3, 5.00,1,1,  5,230),
        new OdpModel(20,"ODP-32055-IN",3, 5.50,0,1, 55,230),
        new OdpModel(21,"ODP-32075-US",3, 7.50,1,1, 75,230),
        new OdpModel(22,"ODP-32075-IN",3, 7.50,0,0, 75,230),
        new OdpModel(23,"ODP-32100-US",3,10.00,1,0, 10,230),
        new OdpModel(24,"ODP-34055-IN",3, 5.50,0,1, 55,400),
        new OdpModel(25,"ODP-34075-US",3, 7.50,1,1, 75,460),
        new OdpModel(26,"ODP-34075-IN",3, 7.50,0,1, 75,400),
        new OdpModel(27,"ODP-34100-US",3,10.00,1,1, 10,460),
        new OdpModel(28,"ODP-34110-IN",3,11.00,0,1, 11,400),
        new OdpModel(29,"ODP-34150-US",3,15.00,1,1, 15,460),
        new OdpModel(30,"ODP-34150-IN",3,15.00,0,1, 15,400),
        new OdpModel(31,"ODP-34200-US",3,20.00,1,1, 20,460),
        new OdpModel(32,"ODP-42075-IN",4, 7.50,0,1, 75,230),
        new OdpModel(33,"ODP-42100-US",4,10.00,1,1, 10,230),
        new OdpModel(34,"ODP-42110-IN",4,11.00,0,1, 11,230),
        new OdpModel(35,"ODP-42150-US",4,15.00,1,1, 15,230),
        new OdpModel(36,"ODP-42150-IN",4,15.00,0,1, 15,230),
        new OdpModel(37,"ODP-42200-US",4,20.00,1,1, 20,230),
        new OdpModel(38,"ODP-42185-IN",4,18.50,0,1,185,230),
        new OdpModel(39,"ODP-42250-US",4,25.00,1,1, 25,230),
        new OdpModel(40,"ODP-44185-IN",4,18.50,0,1,185,400),
        new OdpModel(41,"ODP-44250-US",4,25.00,1,1, 25,460),
        new OdpModel(42,"ODP-44220-IN",4,22.00,0,1, 22,400),
        new OdpModel(43,"ODP-44300-US",4,30.00,1,1, 30,460),
        new OdpModel(44,"ODP-44300-IN",4,30.00,0,1, 30,400),
        new OdpModel(45,"ODP-44400-US",4,40.00,1,1, 40,460),
        new OdpModel(46,"ODP-44370-IN",4,37.00,0,1, 37,400),
        new OdpModel(47,"ODP-44500-US",4,50.00,1,1, 50,460),
        new OdpModel(48,"ODP-52220-IN",5,22.00,0,1, 22,230),
        new OdpModel(49,"ODP-52300-US",5,30.00,1,1, 30,230),
        new OdpModel(50,"ODP-52300-IN",5,30.00,0,1, 30,230),
        new OdpModel(51,"ODP-52400-US",5,40.00,1,1, 40,230),
        new OdpModel(52,"ODP-52370-IN",5,37.00,0,1, 37,230),
        new OdpModel(53,"ODP-52500-US",5,50.00,1,1, 50,230),
        new OdpModel(54,"ODP-52450-IN",5,45.00,0,1, 45,230),
        new OdpModel(55,"ODP-52600-US",5,60.00,1,1, 60,230),
        new OdpModel(56,"ODP-54450-IN",5,45.00,0,1, 45,400),
        new OdpModel(57,"ODP-54600-US",5,60.00,1,1, 60,460),
        new OdpModel(58,"ODP-54550-IN",5,55.00,0,1, 55,400),
        new OdpModel(59,"ODP-54750-US",5,75.00,1,1, 75,460),
        new OdpModel(60,"ODP-54750-IN",5,75.00,0,1, 75,400),
        new OdpModel(61,"ODP-54100-US",5,100.00,1,1, 100,460),
        new OdpModel(62,"ODP-54900-IN",5, 90.00,0,1, 90,400),
        new OdpModel(63,"ODP-54150-US",5,150.00,1,0,150,460),
        new OdpModel(64,"ODP-62055-IN",6, 55.00,0,1, 55,230),
        new OdpModel(65,"ODP-62075-US",6, 75.00,1,1, 75,230),
        new OdpModel(66,"ODP-62075-IN",6, 75.00,0,1, 75,230),
        new OdpModel(67,"ODP-62100-US",6,100.00,1,1,100,230),
        new OdpModel(68,"ODP-62090-IN",6,90.00,0,1,90,230),
        new OdpModel(69,"ODP-62120-US",6,120.00,1,1,120,230),
        new OdpModel(70,"ODP-64110-IN",6, 110.00,0,1, 110,400),
        new OdpModel(71,"ODP-64160-US",6, 160.00,1,0,160,460),
        new OdpModel(72,"ODP-64132-IN",6, 132.00,0,1, 132,400),
        new OdpModel(73,"ODP-64200-US",6, 200.00,1,0,200,460),
        new OdpModel(74,"ODP-64160-IN",6, 160.00,0,1, 160,400),
        new OdpModel(75,"ODP-64250-US",6, 250.00,1,0,250,460),
        new OdpModel(76,"ODP-12150-IN",1, 1.50,0,1, 15,230),
        new OdpModel(77,"ODP-12020-US",1, 2.0,1,1,  2,230),
        new OdpModel(78,"ODP-54120-US",5, 150,1,1,150,460),
        new OdpModel(79,"ODP-64150-US",6, 160,1,1,160,460),
        new OdpModel(80,"ODP-64175-US",6, 200,1,1,200,460),
        new OdpModel(81,"ODP-64210-US",6, 250,1,1,250,460),	
        new OdpModel(82,"ODP-25075-IN",2, 0.75,0,1, 75,575),
        new OdpModel(83,"ODP-25010-US",2, 1.00,1,1,  1,575),
        new OdpModel(84,"ODP-25150-IN",2, 1.50,0,1, 15,575),
        new OdpModel(85,"ODP-25020-US",2, 2.00,1,1,  2,575),
        new OdpModel(86,"ODP-25220-IN",2, 2.20,0,1, 22,575),
        new OdpModel(87,"ODP-25030-US",2, 3.00,1,1,  3,575),
        new OdpModel(88,"ODP-25370-IN",2, 3.70,0,1, 37,575),
        new OdpModel(89,"ODP-25050-US",2, 5.00,1,1,  5,575),
        new OdpModel(90,"ODP-25550-IN",2, 5.50,0,1, 55,575),
        new OdpModel(91,"ODP-25075-US",2, 7.50,1,1, 75,575),
        new OdpModel(92,"ODP-35075-IN",3, 7.50,0,1, 75,575),
        new OdpModel(93,"ODP-35100-US",3,10.00,1,1, 10,575),
        new OdpModel(94,"ODP-35110-IN",3,11.00,0,1, 11,575),
        new OdpModel(95,"ODP-35150-US",3,15.00,1,1, 15,575),
        new OdpModel(96,"ODP-35150-IN",3,15.00,0,1, 15,575),
        new OdpModel(97,"ODP-35200-US",3,20.00,1,1, 20,575),
        new OdpModel(98,"ODP-45220-IN",4,22.00,0,1, 22,575),
        new OdpModel(99,"ODP-45300-US",4,30.00,1,1, 30,575),
        new OdpModel(100,"ODP-45300-IN",4,30.00,0,1, 30,575),
        new OdpModel(101,"ODP-45400-US",4,40.00,1,1, 40,575),
        new OdpModel(102,"ODP-45450-IN",4,45.00,0,1, 45,575),
        new OdpModel(103,"ODP-45600-US",4,60.00,1,1, 60,575),
        new OdpModel(104,"ODP-55550-IN",5,55.00,0,1, 55,525),
        new OdpModel(105,"ODP-55750-IN",5,75.00,0,1, 75,525),
        new OdpModel(106,"ODP-55900-IN",5,90.00,0,1, 90,525),
        new OdpModel(107,"ODP-65132-IN",6, 132.00,0,1, 132,525),
        new OdpModel(108,"ODP-65160-IN",6, 160.00,0,1, 160,525),
        new OdpModel(109,"ODP-65200-IN",6, 200.00,0,1, 200,525),			
    };
    /**
     * getTableFor returns this array for family 7 as the field itself, with no copy made.
     */
    private static final int[] TYPE_IDS_7 = { 0xA6, 0x89, 0x81, 0x88, 0xcf };
	
    /**
     * Each row gives code, name and product id, and each code equals the row's index. findOdp2Code
     * searches by product id alone. Ids come in neighbouring pairs 16 apart, for example 8768 for
     * row 0 and 8784 for row 1.
     */
    private static final Odp2Model[] ODP2_MODELS = {
        new Odp2Model(0,"ODP-2-22075-1KF42",8768), 
        new Odp2Model(1,"ODP-2-22010-1HF42",8784), 
        new Odp2Model(2,"ODP-2-22150-1KF42",8769),
        new Odp2Model(3,"ODP-2-22020-1HF42",8785),
        new Odp2Model(4,"ODP-2-22220-1KF42",8770),
        new Odp2Model(5,"ODP-2-22030-1HF42",8786),
        new Odp2Model(6,"ODP-2-22075-3KF42",8704), 
        new Odp2Model(7,"ODP-2-22010-3HF42",8720), 
        new Odp2Model(8,"ODP-2-22150-3KF42",8705),
        new Odp2Model(9,"ODP-2-22020-3HF42",8721),
        new Odp2Model(10,"ODP-2-22220-3KF42",8706),
        new Odp2Model(11,"ODP-2-22030-3HF42",8722),
        new Odp2Model(12,"ODP-2-32040-3KF42",12801),
        new Odp2Model(13,"ODP-2-32050-3HF42",12817),
        new Odp2Model(14,"ODP-2-24075-3KF42",9219),
        new Odp2Model(15,"ODP-2-24010-3HF42",9235),
        new Odp2Model(16,"ODP-2-24150-3KF42",9220),
        new Odp2Model(17,"ODP-2-24020-3HF42",9236),
        new Odp2Model(18,"ODP-2-24220-3KF42",9221),
        new Odp2Model(19,"ODP-2-24030-3HF42",9237),
        new Odp2Model(20,"ODP-2-24400-3KF42",9222),
        new Odp2Model(21,"ODP-2-24050-3HF42",9238),
        new Odp2Model(22,"ODP-2-34055-3KF42",13315),
        new Odp2Model(23,"ODP-2-34075-3HF42",13331),
        new Odp2Model(24,"ODP-2-34075-3KF42",13316),
        new Odp2Model(25,"ODP-2-34100-3HF42",13332),
        new Odp2Model(26,"ODP-2-34110-3KF42",13317),
        new Odp2Model(27,"ODP-2-34150-3HF42",13333),
        new Odp2Model(28,"ODP-2-42055-3KF4N",16902),
        new Odp2Model(29,"ODP-2-42075-3HF4N",16918),
        new Odp2Model(30,"ODP-2-42075-3KF4N",16896),
        new Odp2Model(31,"ODP-2-42100-3HF4N",16912),
        new Odp2Model(32,"ODP-2-42110-3KF4N",16897),
        new Odp2Model(33,"ODP-2-42150-3HF4N",16913),
        new Odp2Model(34,"ODP-2-52150-3KF4N",20992),
        new Odp2Model(35,"ODP-2-52020-3HF4N",21008),
        new Odp2Model(36,"ODP-2-52185-3KF4N",20993),
        new Odp2Model(37,"ODP-2-52025-3HF4N",21009),
        new Odp2Model(38,"ODP-2-62022-3KF4N",25088),
        new Odp2Model(39,"ODP-2-62030-3HF4N",25104),
        new Odp2Model(40,"ODP-2-62030-3KF4N",25089),
        new Odp2Model(41,"ODP-2-62040-3HF4N",25105),
        new Odp2Model(42,"ODP-2-62037-3KF4N",25090),
        new Odp2Model(43,"ODP-2-62050-3HF4N",25106),
        new Odp2Model(44,"ODP-2-62045-3KF4N",25091),
        new Odp2Model(45,"ODP-2-62060-3HF4N",25107),
        new Odp2Model(46,"ODP-2-72055-3KF4N",29184),
        new Odp2Model(47,"ODP-2-72075-3HF4N",29200),
        new Odp2Model(48,"ODP-2-72075-3KF4N",29185),
        new Odp2Model(49,"ODP-2-72100-3HF4N",29201),
        new Odp2Model(50,"ODP-2-32055-3KF42",12802),
        new Odp2Model(51,"ODP-2-32075-3HF42",12818),
        new Odp2Model(52,"ODP-2-44110-3KF4N",17413),
        new Odp2Model(53,"ODP-2-44150-3HF4N",17429),
        new Odp2Model(54,"ODP-2-44150-3KF4N",17410),
        new Odp2Model(55,"ODP-2-44200-3HF4N",17426),
        new Odp2Model(56,"ODP-2-44185-3KF4N",17411),
        new Odp2Model(57,"ODP-2-44250-3HF4N",17427),
        new Odp2Model(58,"ODP-2-44220-3KF4N",17412),
        new Odp2Model(59,"ODP-2-44300-3HF4N",17428),
        new Odp2Model(60,"ODP-2-54300-3KF4N",21507),
        new Odp2Model(61,"ODP-2-54040-3HF4N",21523),
        new Odp2Model(62,"ODP-2-54370-3KF4N",21508),
        new Odp2Model(63,"ODP-2-54050-3HF4N",21524),
        new Odp2Model(64,"ODP-2-64045-3KF4N",25604),
        new Odp2Model(65,"ODP-2-64060-3HF4N",25620),
        new Odp2Model(66,"ODP-2-64055-3KF4N",25605),
        new Odp2Model(67,"ODP-2-64075-3HF4N",25621),
        new Odp2Model(68,"ODP-2-64075-3KF4N",25606),
        new Odp2Model(69,"ODP-2-64120-3HF4N",25622),
        new Odp2Model(70,"ODP-2-64090-3KF4N",25607),
        new Odp2Model(71,"ODP-2-64150-3HF4N",25623),
        new Odp2Model(72,"ODP-2-74110-3KF4N",29699),
        new Odp2Model(73,"ODP-2-74160-3HF4N",29715),
        new Odp2Model(74,"ODP-2-74132-3KF4N",29700),
        new Odp2Model(75,"ODP-2-74200-3HF4N",29716),
        new Odp2Model(76,"ODP-2-74160-3KF4N",29701),
        new Odp2Model(77,"ODP-2-74250-3HF4N",29717),
        new Odp2Model(78,"ODP-2-26075-3KF42",9735),
        new Odp2Model(79,"ODP-2-26010-3HF42",9751),
        new Odp2Model(80,"ODP-2-26015-3KF42",9736),
        new Odp2Model(81,"ODP-2-26020-3HF42",9752),
        new Odp2Model(82,"ODP-2-26022-3KF42",9737),
        new Odp2Model(83,"ODP-2-26030-3HF42",9753),
        new Odp2Model(84,"ODP-2-26040-3KF42",9738),
        new Odp2Model(85,"ODP-2-26050-3HF42",9754),
        new Odp2Model(86,"ODP-2-26055-3KF42",9739),
        new Odp2Model(87,"ODP-2-26075-3HF42",9755),
        new Odp2Model(88,"ODP-2-36075-3KF42",13830),
        new Odp2Model(89,"ODP-2-36100-3HF42",13846),
        new Odp2Model(90,"ODP-2-36110-3KF42",13831),
        new Odp2Model(91,"ODP-2-36150-3HF42",13847),
        new Odp2Model(92,"ODP-2-36150-3KF42",13832),
        new Odp2Model(93,"ODP-2-36200-3HF42",13848),
        new Odp2Model(94,"ODP-2-46150-3KF4N",17927),
        new Odp2Model(95,"ODP-2-46200-3HF4N",17943),
        new Odp2Model(96,"ODP-2-46185-3KF4N",17928),
        new Odp2Model(97,"ODP-2-46250-3HF4N",17944),
        new Odp2Model(98,"ODP-2-46220-3KF4N",17929),
        new Odp2Model(99,"ODP-2-46300-3HF4N",17945),
        new Odp2Model(100,"ODP-2-46300-3KF4N",17930),
        new Odp2Model(101,"ODP-2-46400-3HF4N",17946),
        new Odp2Model(102,"ODP-2-56037-3KF4N",22022),
        new Odp2Model(103,"ODP-2-56050-3HF4N",22038),
        new Odp2Model(104,"ODP-2-56045-3KF4N",22023),
        new Odp2Model(105,"ODP-2-56060-3HF4N",22039),
        new Odp2Model(106,"ODP-2-56055-3KF4N",22024),
        new Odp2Model(107,"ODP-2-56075-3HF4N",22040),
        new Odp2Model(108,"ODP-2-66055-3KF4N",26121),
        new Odp2Model(109,"ODP-2-66075-3HF4N",26137),
        new Odp2Model(110,"ODP-2-66075-3KF4N",26122),
        new Odp2Model(111,"ODP-2-66100-3HF4N",26138),
        new Odp2Model(112,"ODP-2-66090-3KF4N",26123),
        new Odp2Model(113,"ODP-2-66125-3HF4N",26139),
        new Odp2Model(114,"ODP-2-66110-3KF4N",26124),
        new Odp2Model(115,"ODP-2-66150-3HF4N",26140),
        new Odp2Model(116,"ODP-2-75132-3KF4N",29958),
        new Odp2Model(117,"ODP-2-75175-3HF4N",29974),
        new Odp2Model(118,"ODP-2-75150-3KF4N",29959),
        new Odp2Model(119,"ODP-2-75200-3HF4N",29975),
        new Odp2Model(120,"ODP-2-75185-3KF4N",29960),
        new Odp2Model(121,"ODP-2-75250-3HF4N",29976),
        new Odp2Model(122,"ODP-2-75200-3KF4N",29961),
        new Odp2Model(123,"ODP-2-75270-3HF4N",29977),
        new Odp2Model(124,"ODP-2-84200-3KF42",33792),
        new Odp2Model(125,"ODP-2-84300-3HF42",33808),
        new Odp2Model(126,"ODP-2-84250-3KF42",33793),
        new Odp2Model(127,"ODP-2-84350-3HF42",33809),
    };
    /**
     * getTableFor returns this for family 12, the same family whose lookupCode goes to
     * ODP2_MODELS.
     */
    private static final int[] TYPE_IDS_12 = { 0x6d, 0x0191, 0x025d };
    /// Parameter number and value pairs 
    public final static int[][] PARAM_DEFAULTS = new int[][] {
        {112,6},   {113,0},{236,1},{406,3},{507,0},  {610,0},{626,1000},{627,0},{901,0},{902,0},
        {903,0},   {904,0},{905,0},  {906,0},{907,0},  {908,17},  {909,0},{910,6},{911,6},{912,6},
        {913,6},{914,6},{915,6},{916,6},{917,6},{918,0},{919,0},{920,0},{921,0},{922,0},
        {923,0},{924,0},{925,0},{926,0},{927,0},{928,0},{929,0},{930,0},{931,0},{932,0},
        {933,2},{934,2},{935,1},{936,1},{937,0},{938,0},{939,0},{940,0},{941,0},
        {4125,10000},
    };


    public static final int[] TYPE_IDS_SINGLE    = { 0x6d };
    /**
     * Each row gives code, name, a further string and product id. findMcCode and getModelName
     * match on code and product id only. The ids and codes follow ODP2_MODELS row by row; for
     * example, 8768 is code 0 and 33809 is code 127 in both tables. Families 12 and 20 therefore
     * get the same code for such an id, while getModelName returns this table's name for family
     * 20.
     */
    private static final McModel[] MC_MODELS = {
        new McModel(  0,"MC LTP-B-0008-2B1-4","ODP-2-22075-1KF42",8768), 
        new McModel(  1,"MC LTP-B-0008-2B1-4 (60Hz)","ODP-2-22010-1HF42",8784), 
        new McModel(  2,"MC LTP-B-0015-2B1-4","ODP-2-22150-1KF42",8769),
        new McModel(  3,"MC LTP-B-0015-2B1-4 (60Hz)","ODP-2-22020-1HF42",8785),
        new McModel(  4,"MC LTP-B-0022-2B1-4","ODP-2-22220-1KF42",8770),
        new McModel(  5,"MC LTP-B-0022-2B1-4 (60Hz)","ODP-2-22030-1HF42",8786),
        new McModel(  6,"MC LTP-B-0008-2A3-4","ODP-2-22075-3KF42",8704), 
        new McModel(  7,"MC LTP-B-0008-2A3-4 (60Hz)","ODP-2-22010-3HF42",8720), 
        new McModel(  8,"MC LTP-B-0015-2A3-4","ODP-2-22150-3KF42",8705),
        new McModel(  9,"MC LTP-B-0015-2A3-4 (60Hz)","ODP-2-22020-3HF42",8721),
        new McModel( 10,"MC LTP-B-0022-2A3-4","ODP-2-22220-3KF42",8706),
        new McModel( 11,"MC LTP-B-0022-2A3-4 (60Hz)","ODP-2-22030-3HF42",8722),
        new McModel( 12,"MC LTP-B-0004-2A3-4","ODP-2-32040-3KF42",12801),
        new McModel( 13,"MC LTP-B-0004-2A3-4 (60Hz)","ODP-2-32050-3HF42",12817),
        new McModel( 14,"MC LTP-B-0008-5A3-4","ODP-2-24075-3KF42",9219),
        new McModel( 15,"MC LTP-B-0008-5A3-4 (60Hz)","ODP-2-24010-3HF42",9235),
        new McModel( 16,"MC LTP-B-0015-5A3-4","ODP-2-24150-3KF42",9220),
        new McModel( 17,"MC LTP-B-0015-5A3-4 (60Hz)","ODP-2-24020-3HF42",9236),
        new McModel( 18,"MC LTP-B-0022-5A3-4","ODP-2-24220-3KF42",9221),
        new McModel( 19,"MC LTP-B-0022-5A3-4 (60Hz)","ODP-2-24030-3HF42",9237),
        new McModel( 20,"MC LTP-B-0040-5A3-4","ODP-2-24400-3KF42",9222),
        new McModel( 21,"MC LTP-B-0040-5A3-4 (60Hz)","ODP-2-24050-3HF42",9238),
        new McModel( 22,"MC LTP-B-0005-5A3-4","ODP-2-34055-3KF42",13315),
        new McModel( 23,"MC LTP-B-0005-5A3-4 (60Hz)","ODP-2-34075-3HF42",13331),
        new McModel( 24,"MC LTP-B-0008-5A3-4","ODP-2-34075-3KF42",13316),
        new McModel( 25,"MC LTP-B-0008-5A3-4 (60Hz)","ODP-2-34100-3HF42",13332),
        new McModel( 26,"MC LTP-B-0011-5A3-4","ODP-2-34110-3KF42",13317),
        new McModel( 27,"MC LTP-B-0011-5A3-4 (60Hz)","ODP-2-34150-3HF42",13333),
        new McModel( 28,"MC LTP-B-0055-2A3-4","ODP-2-42055-3KF4N",16902),
        new McModel( 29,"MC LTP-B-0055-2A3-4 (60Hz)","ODP-2-42075-3HF4N",16918),
        new McModel( 30,"MC LTP-B-0075-2A3-4","ODP-2-42075-3KF4N",16896),
        new McModel( 31,"MC LTP-B-0075-2A3-4 (60Hz)","ODP-2-42100-3HF4N",16912),
        new McModel( 32,"MC LTP-B-0110-2A3-4","ODP-2-42110-3KF4N",16897),
        new McModel( 33,"MC LTP-B-0110-2A3-4 (60Hz)","ODP-2-42150-3HF4N",16913),
        new McModel( 34,"MC LTP-B-0150-2A3-4","ODP-2-52150-3KF4N",20992),
        new McModel( 35,"MC LTP-B-0150-2A3-4 (60Hz)","ODP-2-52020-3HF4N",21008),
        new McModel( 36,"MC LTP-B-0185-2A3-4","ODP-2-52185-3KF4N",20993),
        new McModel( 37,"MC LTP-B-0185-2A3-4 (60Hz)","ODP-2-52025-3HF4N",21009),
        new McModel( 38,"MC LTP-B-0022-2A3-4","ODP-2-62022-3KF4N",25088),
        new McModel( 39,"MC LTP-B-0022-2A3-4 (60Hz)","ODP-2-62030-3HF4N",25104),
        new McModel( 40,"MC LTP-B-0030-2A3-4","ODP-2-62030-3KF4N",25089),
        new McModel( 41,"MC LTP-B-0030-2A3-4 (60Hz)","ODP-2-62040-3HF4N",25105),
        new McModel( 42,"MC LTP-B-0037-2A3-4","ODP-2-62037-3KF4N",25090),
        new McModel( 43,"MC LTP-B-0037-2A3-4 (60Hz)","ODP-2-62050-3HF4N",25106),
        new McModel( 44,"MC LTP-B-0045-2A3-4","ODP-2-62045-3KF4N",25091),
        new McModel( 45,"MC LTP-B-0045-2A3-4 (60Hz)","ODP-2-62060-3HF4N",25107),
        new McModel( 46,"MC LTP-B-0055-2A3-4","ODP-2-72055-3KF4N",29184),
        new McModel( 47,"MC LTP-B-0055-2A3-4 (60Hz)","ODP-2-72075-3HF4N",29200),
        new McModel( 48,"MC LTP-B-0075-2A3-4","ODP-2-72075-3KF4N",29185),
        new McModel( 49,"MC LTP-B-0075-2A3-4 (60Hz)","ODP-2-72100-3HF4N",29201),
        new McModel( 50,"MC LTP-B-0005-2A3-4","ODP-2-32055-3KF42",12802),
        new McModel( 51,"MC LTP-B-0005-2A3-4 (60Hz)","ODP-2-32075-3HF42",12818),
        new McModel( 52,"MC LTP-B-0110-5A3-4","ODP-2-44110-3KF4N",17413),
        new McModel( 53,"MC LTP-B-0110-5A3-4 (60Hz)","ODP-2-44150-3HF4N",17429),
        new McModel( 54,"MC LTP-B-0150-5A3-4","ODP-2-44150-3KF4N",17410),
        new McModel( 55,"MC LTP-B-0150-5A3-4 (60Hz)","ODP-2-44200-3HF4N",17426),
        new McModel( 56,"MC LTP-B-0185-5A3-4","ODP-2-44185-3KF4N",17411),
        new McModel( 57,"MC LTP-B-0185-5A3-4 (60Hz)","ODP-2-44250-3HF4N",17427),
        new McModel( 58,"MC LTP-B-0220-5A3-4","ODP-2-44220-3KF4N",17412),
        new McModel( 59,"MC LTP-B-0220-5A3-4 (60Hz)","ODP-2-44300-3HF4N",17428),
        new McModel( 60,"MC LTP-B-0300-5A3-4","ODP-2-54300-3KF4N",21507),
        new McModel( 61,"MC LTP-B-0300-5A3-4 (60Hz)","ODP-2-54040-3HF4N",21523),
        new McModel( 62,"MC LTP-B-0370-5A3-4","ODP-2-54370-3KF4N",21508),
        new McModel( 63,"MC LTP-B-0370-5A3-4 (60Hz)","ODP-2-54050-3HF4N",21524),
        new McModel( 64,"MC LTP-B-0045-5A3-4","ODP-2-64045-3KF4N",25604),
        new McModel( 65,"MC LTP-B-0045-5A3-4 (60Hz)","ODP-2-64060-3HF4N",25620),
        new McModel( 66,"MC LTP-B-0055-5A3-4","ODP-2-64055-3KF4N",25605),
        new McModel( 67,"MC LTP-B-0055-5A3-4 (60Hz)","ODP-2-64075-3HF4N",25621),
        new McModel( 68,"MC LTP-B-0075-5A3-4","ODP-2-64075-3KF4N",25606),
        new McModel( 69,"MC LTP-B-0075-5A3-4 (60Hz)","ODP-2-64120-3HF4N",25622),
        new McModel( 70,"MC LTP-B-0090-5A3-4","ODP-2-64090-3KF4N",25607),
        new McModel( 71,"MC LTP-B-0090-5A3-4 (60Hz)","ODP-2-64150-3HF4N",25623),
        new McModel( 72,"MC LTP-B-0110-5A3-4","ODP-2-74110-3KF4N",29699),
        new McModel( 73,"MC LTP-B-0110-5A3-4 (60Hz)","ODP-2-74160-3HF4N",29715),
        new McModel( 74,"MC LTP-B-0132-5A3-4","ODP-2-74132-3KF4N",29700),
        new McModel( 75,"MC LTP-B-0132-5A3-4 (60Hz)","ODP-2-74200-3HF4N",29716),
        new McModel( 76,"MC LTP-B-0160-5A3-4","ODP-2-74160-3KF4N",29701),
        new McModel( 77,"MC LTP-B-0160-5A3-4 (60Hz)","ODP-2-74250-3HF4N",29717),
        new McModel( 78,"MC LTP-B-0008-603-4","ODP-2-26075-3KF42",9735),
        new McModel( 79,"MC LTP-B-0008-603-4 (60Hz)","ODP-2-26010-3HF42",9751),
        new McModel( 80,"MC LTP-B-0001-603-4","ODP-2-26015-3KF42",9736),
        new McModel( 81,"MC LTP-B-0001-603-4 (60Hz)","ODP-2-26020-3HF42",9752),
        new McModel( 82,"MC LTP-B-0002-603-4","ODP-2-26022-3KF42",9737),
        new McModel( 83,"MC LTP-B-0002-603-4 (60Hz)","ODP-2-26030-3HF42",9753),
        new McModel( 84,"MC LTP-B-0004-603-4","ODP-2-26040-3KF42",9738),
        new McModel( 85,"MC LTP-B-0004-603-4 (60Hz)","ODP-2-26050-3HF42",9754),
        new McModel( 86,"MC LTP-B-0005-603-4","ODP-2-26055-3KF42",9739),
        new McModel( 87,"MC LTP-B-0005-603-4 (60Hz)","ODP-2-26075-3HF42",9755),
        new McModel( 88,"MC LTP-B-0008-603-4","ODP-2-36075-3KF42",13830),
        new McModel( 89,"MC LTP-B-0008-603-4 (60Hz)","ODP-2-36100-3HF42",13846),
        new McModel( 90,"MC LTP-B-0011-603-4","ODP-2-36110-3KF42",13831),
        new McModel( 91,"MC LTP-B-0011-603-4 (60Hz)","ODP-2-36150-3HF42",13847),
        new McModel( 92,"MC LTP-B-0015-603-4","ODP-2-36150-3KF42",13832),
        new McModel( 93,"MC LTP-B-0015-603-4 (60Hz)","ODP-2-36200-3HF42",13848),
        new McModel( 94,"MC LTP-B-0150-603-4","ODP-2-46150-3KF4N",17927),
        new McModel( 95,"MC LTP-B-0150-603-4 (60Hz)","ODP-2-46200-3HF4N",17943),
        new McModel( 96,"MC LTP-B-0185-603-4","ODP-2-46185-3KF4N",17928),
        new McModel( 97,"MC LTP-B-0185-603-4 (60Hz)","ODP-2-46250-3HF4N",17944),
        new McModel( 98,"MC LTP-B-0220-603-4","ODP-2-46220-3KF4N",17929),
        new McModel( 99,"MC LTP-B-0220-603-4 (60Hz)","ODP-2-46300-3HF4N",17945),
        new McModel(100,"MC LTP-B-0300-603-4","ODP-2-46300-3KF4N",17930),
        new McModel(101,"MC LTP-B-0300-603-4 (60Hz)","ODP-2-46400-3HF4N",17946),
        new McModel(102,"MC LTP-B-0037-603-4","ODP-2-56037-3KF4N",22022),
        new McModel(103,"MC LTP-B-0037-603-4 (60Hz)","ODP-2-56050-3HF4N",22038),
        new McModel(104,"MC LTP-B-0045-603-4","ODP-2-56045-3KF4N",22023),
        new McModel(105,"MC LTP-B-0045-603-4 (60Hz)","ODP-2-56060-3HF4N",22039),
        new McModel(106,"MC LTP-B-0055-603-4","ODP-2-56055-3KF4N",22024),
        new McModel(107,"MC LTP-B-0055-603-4 (60Hz)","ODP-2-56075-3HF4N",22040),
        new McModel(108,"MC LTP-B-0055-603-4","ODP-2-66055-3KF4N",26121),
        new McModel(109,"MC LTP-B-0055-603-4 (60Hz)","ODP-2-66075-3HF4N",26137),
        new McModel(110,"MC LTP-B-0075-603-4","ODP-2-66075-3KF4N",26122),
        new McModel(111,"MC LTP-B-0075-603-4 (60Hz)","ODP-2-66100-3HF4N",26138),
        new McModel(112,"MC LTP-B-0090-603-4","ODP-2-66090-3KF4N",26123),
        new McModel(113,"MC LTP-B-0090-603-4 (60Hz)","ODP-2-66125-3HF4N",26139),
        new McModel(114,"MC LTP-B-0110-603-4","ODP-2-66110-3KF4N",26124),
        new McModel(115,"MC LTP-B-0110-603-4 (60Hz)","ODP-2-66150-3HF4N",26140),
        new McModel(116,"MC LTP-B-0132-603-4","ODP-2-75132-3KF4N",29958),
        new McModel(117,"MC LTP-B-0132-603-4 (60Hz)","ODP-2-75175-3HF4N",29974),
        new McModel(118,"MC LTP-B-0150-603-4","ODP-2-75150-3KF4N",29959),
        new McModel(119,"MC LTP-B-0150-603-4 (60Hz)","ODP-2-75200-3HF4N",29975),
        new McModel(120,"MC LTP-B-0185-603-4","ODP-2-75185-3KF4N",29960),
        new McModel(121,"MC LTP-B-0185-603-4 (60Hz)","ODP-2-75250-3HF4N",29976),
        new McModel(122,"MC LTP-B-0200-603-4","ODP-2-75200-3KF4N",29961),
        new McModel(123,"MC LTP-B-0200-603-4 (60Hz)","ODP-2-75270-3HF4N",29977),
        new McModel(124,"MC LTP-B-0200-5A3-4","ODP-2-84200-3KF42",33792),
        new McModel(125,"MC LTP-B-0200-5A3-4 (60Hz)","ODP-2-84300-3HF42",33808),
        new McModel(126,"MC LTP-B-0250-5A3-4","ODP-2-84250-3KF42",33793),
        new McModel(127,"MC LTP-B-0250-5A3-4 (60Hz)","ODP-2-84350-3HF42",33809),
    };
    /**
     * getTableFor returns this for family 20, the family whose lookupCode goes to MC_MODELS.
     */
    private static final int[] TYPE_IDS_20 = { 0x6d, 0x0191 };
    /**
     * Each row gives code, name, group and product id, and findOdeCode matches on product id and
     * group together. Some ids appear twice within one group, such as 4690 in rows 3 and 13, both
     * in group 0; the earlier row is the one found. Group 1 reuses ids from group 0, such as 4690
     * in row 44, and the group keeps such rows apart.
     */
    private static final OdeModel[] ODE_MODELS = {
        //                      code group product 
        new OdeModel(  0,"ODE-2-11005-1Hx1x",0,4432), 
        new OdeModel(  1,"ODE-2-11010-1Hx1x",0,4433), 
        new OdeModel(  2,"ODE-2-21015-1Hx4x",0,8528), 
        new OdeModel(  3,"ODE-2-12005-xHx1x",0,4690), 
        new OdeModel(  4,"ODE-2-12010-xHx1x",0,4691), 
        new OdeModel(  5,"ODE-2-12020-xHx1x",0,4692), 
        new OdeModel(  6,"ODE-2-22020-1Hx4x",0,8786), 
        new OdeModel(  7,"ODE-2-22030-1Hx4x",0,8787), 
        new OdeModel(  8,"ODE-2-12037-xKx1x",0,4674), 
        new OdeModel(  9,"ODE-2-12075-xKx1x",0,4675), 
        new OdeModel( 10,"ODE-2-12150-xKx1x",0,4676), 
        new OdeModel( 11,"ODE-2-22150-1Kx4x",0,8770), 
        new OdeModel( 12,"ODE-2-22220-1Kx4x",0,8771), 
        new OdeModel( 13,"ODE-2-12005-3Hx1x",0,4690), 
        new OdeModel( 14,"ODE-2-12010-3Hx1x",0,4691), 
        new OdeModel( 15,"ODE-2-12020-3Hx1x",0,4692), 
        new OdeModel( 16,"ODE-2-22020-3Hx4x",0,8722), 
        new OdeModel( 17,"ODE-2-22030-3Hx4x",0,8723), 
        new OdeModel( 18,"ODE-2-32050-3Hx4x",0,12816), 
        new OdeModel( 19,"ODE-2-12037-3Kx1x",0,4674), 
        new OdeModel( 20,"ODE-2-12075-3Kx1x",0,4675), 
        new OdeModel( 21,"ODE-2-12150-3Kx1x",0,4676), 
        new OdeModel( 22,"ODE-2-22150-3Kx4x",0,8706), 
        new OdeModel( 23,"ODE-2-22220-3Kx4x",0,8707), 
        new OdeModel( 24,"ODE-2-32040-3Kx4x",0,12800), 
        new OdeModel( 25,"ODE-2-14010-3Hx1x",0,5141), 
        new OdeModel( 26,"ODE-2-14020-3Hx1x",0,5142), 
        new OdeModel( 27,"ODE-2-24020-3Hx4x",0,9237), 
        new OdeModel( 28,"ODE-2-24030-3Hx4x",0,9238), 
        new OdeModel( 29,"ODE-2-24050-3Hx4x",0,9239), 
        new OdeModel( 30,"ODE-2-34075-3Hx4x",0,13329), 
        new OdeModel( 31,"ODE-2-34100-3Hx4x",0,13330), 
        new OdeModel( 32,"ODE-2-34150-3Hx4x",0,13331), 
        new OdeModel( 33,"ODE-2-14075-3Kx1x",0,4869), 
        new OdeModel( 34,"ODE-2-14150-3Kx1x",0,4870), 
        new OdeModel( 35,"ODE-2-24150-3Kx4x",0,8965), 
        new OdeModel( 36,"ODE-2-24220-3Kx4x",0,8966), 
        new OdeModel( 37,"ODE-2-24400-3Kx4x",0,8967), 
        new OdeModel( 38,"ODE-2-34055-3Kx4x",0,13057), 
        new OdeModel( 39,"ODE-2-34075-3Kx4x",0,13058), 
        new OdeModel( 40,"ODE-2-34110-3Kx4x",0,13059), 
        new OdeModel( 41,"ODE-2-11005-1Hx1x-01",1,4176), 
        new OdeModel( 42,"ODE-2-21007-1Hx4x-01",1,8272), 
        new OdeModel( 43,"ODE-2-12005-1Hx1x-01",1,4689), 
        new OdeModel( 44,"ODE-2-12010-1Hx1x-01",1,4690), 
        new OdeModel( 45,"ODE-2-22015-1Hx4x-01",1,8785), 
        new OdeModel( 46,"ODE-2-12037-1Kx1x-01",1,4673), 
        new OdeModel( 47,"ODE-2-12075-1Kx1x-01",1,4674), 
        new OdeModel( 48,"ODE-2-22110-1Kx4x-01",1,8769),
        new OdeModel( 49,"ODE-2-32040-1Kx4x",0,12864),
        new OdeModel( 50,"ODE-2-32050-1Hx4x",0,12880),
    };
    /**
     * Holds the same three values in the same order as TYPE_IDS_17, but in a separate array.
     */
    private static final int[] TYPE_IDS_13 = { 0x89, 0x87, 0x81};
    /**
     * Each row gives code, name, group, product id, two ratings and a last argument; lookups read
     * code, group and product id. Codes skip numbers, such as 9 to 12, so a code is not a row
     * index. The rows from code 76 on repeat names from the rows above, with their own product ids
     * and a last argument of 0: code 0 has 4432, and code 76, with the same name, has 4416.
     */
    private static final E3Model[] E3_MODELS = {
        new E3Model(  0,"E3-110023-101x",0,4432,0.37,        0.5, 1), 
        new E3Model(  1,"E3-110043-101x",0,4433,0.75,        1.0, 1), 
        new E3Model(  2,"E3-210058-104x",0,8528,1.1,        1.5, 1), 
        new E3Model(  3,"E3-120023-1x1x",0,4690,0.37,        0.5, 1),
        new E3Model(  4,"E3-120043-1x1x",0,4691,0.75,        1.0, 1),
        new E3Model(  5,"E3-120070-1x1x",0,4692,1.5,        2.0, 1),
        new E3Model(  6,"E3-220070-1x4x",0,8786,1.5,        2.0, 1), 
        new E3Model(  7,"E3-220105-1x4x",0,8787,2.2,        3.0, 1), 
        new E3Model(  8,"E3-320153-104x",0,12884,4.0, 5.0, 1), 
        new E3Model( 13,"E3-120023-301x",0,4626,0.37,        0.5, 1),
        new E3Model( 14,"E3-120043-301x",0,4627,0.75,        1.0, 1),
        new E3Model( 15,"E3-120070-301x",0,4628,1.5,        2.0, 1),
        new E3Model( 16,"E3-220070-3x4x",0,8722,1.5,        2.0, 1), 
        new E3Model( 17,"E3-220105-3x4x",0,8723,2.2,        3.0, 1), 
        new E3Model( 18,"E3-320180-3x4x",0,12816,4.0, 5.0, 1), 
        new E3Model( 19,"E3-320240-3x4x",0,12822,5.5, 7.5, 1), 
        new E3Model( 20,"E3-420300-3x4x",0,16913,7.5, 10.0, 1), 
        new E3Model( 21,"E3-420460-3x4x",0,16914,11.0, 15.0, 1), 
        new E3Model( 22,"E3-520610-3x4x",0,21008,15.0, 20.0, 1), 
        new E3Model( 23,"E3-520720-3x4x",0,21009,18.0, 25.0, 1), 
        new E3Model( 25,"E3-140022-3x1x",0,5141,0.75,        1.0, 1), 
        new E3Model( 26,"E3-140041-3x1x",0,5142,1.5,        2.0, 1), 
        new E3Model( 27,"E3-240041-3x4x",0,9237,1.5,        2.0, 1), 
        new E3Model( 28,"E3-240058-3x4x",0,9238,2.2,        3.0, 1), 
        new E3Model( 29,"E3-240095-3x4x",0,9239,4.0, 5.0, 1), 
        new E3Model( 30,"E3-340140-3x4x",0,13329,5.5, 7.5, 1), 
        new E3Model( 31,"E3-340180-3x4x",0,13330,7.5, 10.0, 1), 
        new E3Model( 32,"E3-340240-3x4x",0,13331,11.0, 15.0, 1), 
        new E3Model( 33,"E3-440300-3x4x",0,17428,15.0, 20.0, 1), 
        new E3Model( 34,"E3-440390-3x4x",0,17429,18.5, 25.0, 1), 
        new E3Model( 35,"E3-440460-3x4x",0,17430,22.0, 30.0, 1), 
        new E3Model( 36,"E3-540610-3x4x",0,21522,30.0, 40.0, 1), 
        new E3Model( 37,"E3-540720-3x4x",0,21523,37.0, 50.0, 1),
        new E3Model( 41,"E3-110070-101x-01",1,4176,0.37,        0.5, 1), 
        new E3Model( 42,"E3-210105-104x-01",1,8272,0.55,        0.75, 1),
        new E3Model( 43,"E3-120043-1x1x-01",1,4689,0.37,        0.5, 1),
        new E3Model( 44,"E3-120070-1x1x-01",1,4690,0.75,        1.0, 1),
        new E3Model( 45,"E3-220105-1x4x-01",1,8785,1.1,        1.5, 1),
        new E3Model( 46,"E3-120061-1x1x",0,4697,1.1,        1.5, 1),
        new E3Model( 47,"E3-220043-1x4x",0,8785,0.75,        1.0, 1),
        new E3Model( 48,"E3-420240-1x4x",0,16976,5.5,        7.5, 1),
        new E3Model( 49,"E3-420300-1x4x",0,16977,7.5,        10.0, 1),
        new E3Model( 50,"E3-120061-3x0x",0,4633,1.1,        1.5, 1),
        new E3Model( 51,"E3-220043-3x4x",0,8721,0.75,        1.0, 1),
        new E3Model( 52,"E3-320140-3x4x",0,12821,3.0,        4.0, 1),
        new E3Model( 53,"E3-420240-3x4x",0,16912,5.5,        7.5, 1),
        new E3Model( 54,"E3-240022-3x4x",0,9236,0.75,        1.0, 1),
        new E3Model( 55,"E3-240077-3x4x",0,9240,3.0,        4.0, 1),
        new E3Model( 56,"E3-440240-3x4x",0,17427,11.0,        15.0, 1),
		
        new E3Model( 76,"E3-110023-101x",0,4416,0.37,        0.5, 0), 
        new E3Model( 77,"E3-110043-101x",0,4417,0.75,        1.0, 0), 
        new E3Model( 78,"E3-210058-104x",0,8512,1.1,        1.5, 0), 
        new E3Model( 79,"E3-120023-1x1x",0,4674,0.37,        0.5, 0),
        new E3Model( 80,"E3-120043-1x1x",0,4675,0.75,        1.0, 0),
        new E3Model( 81,"E3-120070-1x1x",0,4676,1.5,        2.0, 0),
        new E3Model( 82,"E3-220070-1x4x",0,8770,1.5,        2.0, 0), 
        new E3Model( 83,"E3-220105-1x4x",0,8771,2.2,        3.0, 0), 
        new E3Model( 84,"E3-320153-104x",0,12868,4.0, 5.0, 0), 
        new E3Model( 89,"E3-120023-301x",0,4610,0.37,        0.5, 0),
        new E3Model( 90,"E3-120043-301x",0,4611,0.75,        1.0, 0),
        new E3Model( 91,"E3-120070-301x",0,4612,1.5,        2.0, 0),
        new E3Model( 92,"E3-220070-3x4x",0,8706,1.5,        2.0, 0), 
        new E3Model( 93,"E3-220105-3x4x",0,8707,2.2,        3.0, 0), 
        new E3Model( 94,"E3-320180-3x4x",0,12800,4.0, 5.0, 0), 
        new E3Model( 95,"E3-320240-3x4x",0,12806,5.5, 7.5, 0), 
        new E3Model( 96,"E3-420300-3x4x",0,16897,7.5, 10.0, 0), 
        new E3Model( 97,"E3-420460-3x4x",0,16898,11.0, 15.0, 0), 
        new E3Model( 98,"E3-520610-3x4x",0,20992,15.0, 20.0, 0), 
        new E3Model( 99,"E3-520720-3x4x",0,20993,18.0, 25.0, 0), 
        new E3Model(101,"E3-140022-3x1x",0,5125,0.75,        1.0, 0), 
        new E3Model(102,"E3-140041-3x1x",0,5126,1.5,        2.0, 0), 
        new E3Model(103,"E3-240041-3x4x",0,9221,1.5,        2.0, 0), 
        new E3Model(104,"E3-240058-3x4x",0,9222,2.2,        3.0, 0), 
        new E3Model(105,"E3-240095-3x4x",0,9223,4.0, 5.0, 0), 
        new E3Model(106,"E3-340140-3x4x",0,13313,5.5, 7.5, 0), 
        new E3Model(107,"E3-340180-3x4x",0,13314,7.5, 10.0, 0), 
        new E3Model(108,"E3-340240-3x4x",0,13315,11.0, 15.0, 0), 
        new E3Model(109,"E3-440300-3x4x",0,17412,15.0, 20.0, 0), 
        new E3Model(110,"E3-440390-3x4x",0,17413,18.5, 25.0, 0), 
        new E3Model(111,"E3-440460-3x4x",0,17414,22.0, 30.0, 0), 
        new E3Model(112,"E3-540610-3x4x",0,21506,30.0, 40.0, 0), 
        new E3Model(113,"E3-540720-3x4x",0,21507,37.0, 50.0, 0),
        new E3Model(117,"E3-110070-101x-01",1,4160,0.37,        0.5, 0), 
        new E3Model(118,"E3-210105-104x-01",1,8256,0.55,        0.75, 0),
        new E3Model(119,"E3-120043-1x1x-01",1,4673,0.37,        0.5, 0),
        new E3Model(120,"E3-120070-1x1x-01",1,4674,0.75,        1.0, 0),
        new E3Model(121,"E3-220105-1x4x-01",1,8769,1.1,        1.5, 0),
        new E3Model(122,"E3-120061-1x1x",0,4681,1.1,        1.5, 0),
        new E3Model(123,"E3-220043-1x4x",0,8769,0.75,        1.0, 0),
        new E3Model(124,"E3-420240-1x4x",0,16960,5.5,        7.5, 0),
        new E3Model(125,"E3-420300-1x4x",0,16961,7.5,        10.0, 0),
        new E3Model(126,"E3-120061-3x0x",0,4617,1.1,        1.5, 0),
        new E3Model(127,"E3-220043-3x4x",0,8705,0.75,        1.0, 0),
        new E3Model(129,"E3-420240-3x4x",0,16896,5.5,        7.5, 0),
        new E3Model(132,"E3-440240-3x4x",0,17411,11.0,        15.0, 0),
    };
    /**
     * getTableFor returns this for family 17; the values match TYPE_IDS_13.
     */
    private static final int[] TYPE_IDS_17 = { 0x89, 0x87, 0x81};
    /**
     * getTableFor returns this single-entry table for family 3.
     */
    private static final int[] TYPE_IDS_3 = { 0x358 };
    /**
     * getTableFor returns this for families without a table, so callers get a length of zero
     * rather than null.
     */
    private static final int[] NO_TYPE_IDS = new int[]{ };
		
    /**
     * Counts down in isExpired() and is never reset.
     */
    private volatile int retriesLeft = 3;
    /**
     * Target passed to EthernetComms.sendLater for every request, the only key for equals and
     * hashCode, and the value that toString formats with EthernetComms.ipToString.
     */
    private final int address;
    /**
     * Stays 0 until a probe reply arrives, then holds bytes 5 and 6 read big-endian.
     */
    private int productCode = 0;
    /**
     * Stays 0 unless the exchange reaches the parameter reply at step 5, so it is still 0 for a
     * device that registered straight after the probe.
     */
    private int deviceNumber = 0;
    /**
     * Only the name frame at step 3 sets this. It stays null on the range A path and on the path
     * that registers straight after the probe.
     */
    private String deviceName = null;
    /**
     * Set at step 2 or step 3 from a length-prefixed string, and still null if the device
     * registered straight after the probe.
     */
    private String softwareVersion = null;
    /**
     * Stays -1 until the reply at step 4. A device byte of 0xFF also gives -1, so -1 alone does
     * not show that step 4 never ran.
     */
    private int nodeId = -1;
    /**
     * This is the request waiting for a reply, and its first byte gates which frames receive() will
     * handle.
     */
    private byte[] pendingPacket = null;
	
    /**
     * A frame that passes this test changes no state in receive(): the waiting request stays and
     * is sent again. Each frame test reads byte 3 first and stops at the first mismatch, so a
     * frame needs at least four bytes, and byte 5 is read only when bytes 3 and 4 match.
     */
    private static boolean isStatusOk(byte[] a) {
        return a[3] == (byte)0x81 && a[4] == 3 && (a[5] == (byte)0xff || a[5] == (byte)0xa5);
    }

    /**
     * Differs from isStatusOk only in byte 5: 0x83 here, against 0xFF or 0xA5 there, so no frame
     * matches both.
     */
    private static boolean isRejectFrame(byte[] a) {
        return a[3] == (byte)0x81 && a[4] == 3 && (a[5] == (byte)0x83);
    }
	
    /**
     * This is the reply to ADDRESS_RANGE_A_REQUEST. Its byte 4, 0x23, is the request's 0x22 plus
     * one, the same pairing as the probe's 2 and 3 and range B's 0x3E and 0x3F.
     */
    private static boolean isIdReply(byte[] a) {
        return a[3] == (byte)0x82 && a[4] == 0x23;
    }

    /**
     * This is the reply to ADDRESS_RANGE_B_REQUEST, which carries 0x3E in byte 4.
     */
    private static boolean isNameFrame(byte[] a) {
        return a[3] == (byte)0x82 && a[4] == (byte)0x3f; 
    }

    /**
     * Its 0x3D is one above the 0x3C in byte 4 of PARAM_REQUEST_3C, the same plus-one pairing the
     * other replies show.
     */
    public static boolean isVersionFrame(byte[] a) {
        return a[3] == (byte)0x82 && a[4] == 0x3d; 
    }
	
    /**
     * Byte 3 is 0x82 here and 0x81 in isStatusOk, so a probe reply with 3 in byte 4 is never taken
     * for a status frame.
     */
    private static boolean isProbeReply(byte[] a) {
        return a[3] == (byte)0x82 && a[4] == 3;
    }
	
    /**
     * Requests that ask for a parameter carry 0x84 in byte 5, and this reply carries 0x85 there.
     */
    public static boolean isParamFrame(byte[] a) {
        return a[3] == (byte)0x81 && a[4] == 4 && a[5] == (byte)0x85; 
    }
	
    /**
     * The range is half-open: 0x1000 is inside and 0x1FFF is the last value; 0x2000 falls to
     * isOtherRange.
     */
    private static boolean isProductRange(int p) {
        return p >= 0x1000 && p < 0x2000;
    }

    /**
     * A code below 0x1000, or at 0x3000 and above, is in neither range, and receive() then
     * registers on the short path.
     */
    private static boolean isOtherRange(int p) {
        return p >= 0x2000 && p < 0x3000;
    }

    /* constructor */
    public DiscoveryProxy(int addr, byte[] initiateNetworkRequest) throws Exception {
        // Assigned before receive() runs, because the first dispatch may send to this address or
        // log through toString().
        address = addr;
        // The initial request goes through receive(), so it passes the same gate and dispatch as a
        // device reply. Whether a packet goes out depends on that dispatch.
        receive(initiateNetworkRequest);
    }
	
    /* CommsTransport implementation */
    @Override
    public boolean isExpired() {
        // Each call that finds retries left uses one up. The first three calls report false, and
        // every call after that reports true.
        if (retriesLeft > 0) {
            retriesLeft--;
            return false;
        }
        return true;
    }

    /**
     * Handles one frame. When nothing is waiting, a frame passes whatever its tag. A passing frame
     * that is not a status frame clears the waiting request before its step runs, so a step that
     * sets no new request ends the exchange and nothing is sent. A status frame keeps the waiting
     * request and sends it again. An empty frame throws as soon as its first byte is read.
     */
    @Override
    public void receive(byte[] frame) throws Exception {
        // pendingPacket is null at construction and after any step that set nothing. At those
        // times every frame gets through, and a tag 1 probe reply is only handled then.
        if (pendingPacket == null || pendingPacket[0] == frame[0]) {
            // state stays 0 for status frames, which skip the switch completely.
            byte state = 0;
            if (!isStatusOk(frame)) {
                state = frame[0];
                // Cleared before the switch, so a step whose check fails, such as a filter
                // mismatch at step 2, leaves nothing to send.
                pendingPacket = null; 
                // Steps 1 to 5 match the tags of PROBE_REQUEST and the four requests this class
                // sends. Those requests carry tags 2 to 5, so a frame with any other tag reaches
                // the default branch only while nothing is waiting.
                switch (state) {
                    // Example: bytes 5 and 6 of 0x12 and 0x34 give product code 0x1234, which is
                    // in 0x1000 to 0x1FFF, so range A is requested next. 0x2345 asks for range B.
                    // 0x0800 fits neither range and registers at once with nothing more sent.
                    case 1: if (isProbeReply(frame)) {
                                productCode = readProductCode(frame);
                                if (isProductRange(productCode))
                                    pendingPacket = ADDRESS_RANGE_A_REQUEST;
                                else if (isOtherRange(productCode))
                                    pendingPacket = ADDRESS_RANGE_B_REQUEST;
                                else 
                                    Discoverer.register(new Device(this));
                            }
                            break;
                    case 2: if (isIdReply(frame)) {
                                // Each string is a length byte followed by that many bytes. The
                                // length is read as a signed byte, so 0x80 or above gives a
                                // negative length, and the String constructor throws for that, as
                                // it does for a length that runs past the end of the frame.
                                softwareVersion = new String(frame, 6, frame[5], "UTF-8");
                                // The filter text is at the fixed offset 28, with its length in
                                // byte 27; it does not follow straight after the version string.
                                String filterText = new String(frame, 28, frame[27], "UTF-8");
                                // On a mismatch nothing is sent and no Device is registered.
                                // pendingPacket stays null, so the next frame of any tag gets
                                // through.
                                if (SavvyPanel.matchesSystemFilter(softwareVersion, filterText))
                                    pendingPacket = ACCEPT_ACK;
                            }
                            break;
                    // Same length-prefixed layout as step 2, at offsets 6, 194 and 216. The frame
                    // must reach past byte 215 by the length that byte holds.
                    case 3: if (isNameFrame(frame)) {
                                deviceName = new String(frame, 6, frame[5], "UTF-8");
                                softwareVersion = new String(frame, 194, frame[193], "UTF-8");
                                String filterText = new String(frame, 216, frame[215], "UTF-8");
                                if (SavvyPanel.matchesSystemFilter(softwareVersion, filterText))
                                    pendingPacket = ACCEPT_ACK;
                            }
                            break;
                    // Both the range A and range B paths end at ACCEPT_ACK, which has tag 4. The
                    // exchange goes on only if the answer has 0x83 in byte 5; any other non-status
                    // reply ends it.
                    case 4: if (isRejectFrame(frame)) {
                                // frame[6] is read as a signed byte, so the node id runs from -128
                                // to 127.
                                nodeId = frame[6];
                                // PARAM_ACK_REQUEST carries tag 5, so the reply it gets is handled
                                // by the next case.
                                pendingPacket = PARAM_ACK_REQUEST;
                            }
                            break;
                    // Reached only after steps 1, 2 or 3, and 4 have each set the next request in
                    // turn.
                    case 5: if (isParamFrame(frame)) {
                                // This is the end of the longer exchange. pendingPacket is null
                                // here: after registration the Device identifies a drive.
                                deviceNumber = readDeviceNumber(frame);
						        // deviceNumber is set on the line above, so it is already in place
						        // when new Device(this) runs.
						        Discoverer.register(new Device(this));
                            }
                            break;
                    // Tags 6 and above (the PARAM_REQUEST constants) are the Device's, which
                    // takes over the address at registration; here they are only logged.
                    default: SavvyPanel.logFine(toString() + " receive with unrecognized state "+state);
                            break;
                }
            }
            // Sends whatever request the step chose, or the request kept after a status frame,
            // once Device.replyDelay() has passed; frames dropped at the gate send nothing.
            if (pendingPacket != null) {
                // The shared static request array itself is handed to sendLater, and the address
                // is the one fixed at construction.
                EthernetComms.sendLater(pendingPacket, address, Device.replyDelay());
            }
        }
    }

    @Override
    public int getAddress() {
        return address;
    }
	
    /**
     * Big-endian, with byte 5 as the high byte. Masking with 0xff stops sign extension, so bytes
     * 0x9A and 0x01 give 0x9A01, which is 39425, not a negative number.
     */
    private static int readProductCode(byte[] frame) {
        return ((frame[5] & 0xff) << 8) | (frame[6] & 0xff);
    }
	
    /**
     * Same big-endian read as readProductCode, one byte later. Bytes 0x01 and 0x2C at offsets 6
     * and 7 give 300.
     */
    public static int readDeviceNumber(byte[] frame) {
        return ((frame[6] & 0xff) << 8) | (frame[7] & 0xff);
    }
	
    public int getDeviceNumber() {
        return deviceNumber;
    }
	
    /// Little-endian 32-bit value at offset 53 
    public static int readInt32(byte[] frame) {
		// Example: bytes 0x10, 0x27, 0 and 0 at offsets 53 to 56 give 0x2710, which is 10000. The
		// frame must hold at least 57 bytes.
		int decimalValue = (frame[53] & 0xff) | ((frame[54] & 0xff) << 8) | ((frame[55] & 0xff) << 16);
		// The top byte is shifted left by 24, so 0x80 or above at offset 56 gives a negative int.
		decimalValue |= ((frame[56] & 0xff) << 24);
        return decimalValue;
    }
	
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false without a separate check.
        if (!(obj instanceof DiscoveryProxy))
            return false;
        DiscoveryProxy other = (DiscoveryProxy)obj;
        // Equality rests on the address alone, so two proxies at one address are equal whatever
        // step each has reached; hashCode returns that same address, which keeps the two
        // consistent.
        return address == other.address;
    }

    @Override
    public int hashCode() {
        return address;
    }
	
	/* getters */
    public String getSoftwareVersion() {
        return softwareVersion;
    }
	
    public String getDeviceName() {
        return deviceName;
    }
	
    public int getProductCode() {
        return productCode;
    }
	
    public int getNodeId() {
        return nodeId;
    }
	
    /**
     * Turns a rating and flags into a code through threshold tables. Because & binds tighter than
     * |, the switch value is (flags & 0xf) | 4, which can only be 4, 5, 6, 7, 12, 13, 14 or 15,
     * each with its own case. Low nibbles 0 and 4 both use case 4, 8 and 12 both use case 12, and
     * flags 0x9 gives 13.
     */
    private static int codeForRange(int rating, int flags) {
		switch (flags & 0xf | 4)  {
			// Each case walks ascending thresholds and returns the code for the first one that
			// rating falls below; the final return covers everything above the last threshold. For
			// example, flags 0x2 with rating 700 is not below 673 but is below 857, so it returns
			// 24.
			case 4: 
                // Thresholds are strict: a rating of exactly 95 is not below 95, so it falls to
                // the next test and returns 53.
                if (rating < 95) {
					return 30;
				}
                if (rating < 186) {
					return 53;
				}
                if (rating < 205) {
					return 52;
				}
                if (rating < 229) {
					return 51;
				}
                if (rating < 258) {
					return 47;
				}
                if (rating < 297) {
					return 46;
				}
                return 45;
            case 5: 
                if (rating < 220) {
					return 29;
				}
                if (rating < 400) {
					return 44;
				}
                if (rating < 446) {
					return 43;
				}
                if (rating < 502) {
					return 42;
				}
                if (rating < 574) {
					return 41;
				}
                if (rating < 624) {
					return 40;
				}
                if (rating < 694) {
					return 28;
				}
                if (rating < 842) {
					return 27;
				}
                return 26;
            // Uses the same thresholds as case 14 (673, 857 and 1132) but returns codes 25 down to
            // 22, where case 14 returns 10 down to 7.
            case 6: 
                if (rating < 673) {
					return 25;
				}
                if (rating < 857) {
					return 24;
				}
                if (rating < 1132) {
					return 23;
				}
                return 22;
            // Uses the same thresholds as case 15. A rating of 12499 or more passes every test and
            // returns 15.
            case 7: 
                if (rating < 1823) {
					return 21;
				}
                if (rating < 2398) {
					return 20;
				}
                if (rating < 3349) {
					return 19;
				}
                if (rating < 4738) {
					return 18;
				}
                if (rating < 6944) {
					return 17;
				}
                if (rating < 12499) {
					return 16;
				}
                return 15;
			// Uses the same thresholds as case 4 with different codes. A rating of 200 is not
			// below 186 but is below 205, so it returns 49.
			case 12: if (rating < 95) {
					return 14;
				}
                if (rating < 186) {
					return 50;
				}
                if (rating < 205) {
					return 49;
				}
                if (rating < 229) {
					return 48;
				}
                if (rating < 258) {
					return 39;
				}
                if (rating < 297) {
					return 38;
				}
                return 37;
			case 13: if (rating < 220) {
					return 13;
				}
                if (rating < 400) {
					return 36;
				}
                if (rating < 446) {
					return 35;
				}
                if (rating < 502) {
					return 34;
				}
                if (rating < 574) {
					return 33;
				}
                if (rating < 684) {
					return 32;
				}
                if (rating < 842) {
					return 12;
				}
                return 11;
			case 14: if (rating < 673) {
					return 10;
				}
                if (rating < 857) {
					return 9;
				}
                if (rating < 1132) {
					return 8;
				}
                return 7;
			// The highest thresholds map down to code 0, so a rating of 12499 or more in this case
			// returns 0.
			case 15: 
                if (rating < 1823) {
					return 6;
				}
                if (rating < 2398) {
					return 5;
				}
                if (rating < 3349) {
					return 4;
				}
                if (rating < 4738) {
					return 3;
				}
                if (rating < 6944) {
					return 2;
				}
                if (rating < 12499) {
					return 1;
				}
                return 0;
        }
		return 0;
	}
		
    /**
     * Scans in table order, and the first row with both the product id and the group wins. Product
     * id 8785 returns 45 with group 1 and 47 with group 0. A miss returns 0, the same value code
     * 0's row gives for 4432 in group 0.
     */
    private static int findE3Code(int productCode, int flags) {
		for (int i=0; i<E3_MODELS.length; i++) {
			if (E3_MODELS[i].productId == productCode && E3_MODELS[i].group == flags) {
				return E3_MODELS[i].code;
			}
		}
        return 0;
	}
		
    /**
     * Same scan over ODE_MODELS. Product id 4690 returns 3 with group 0, and row 13, which has the
     * same key, is never returned; with group 1 it returns 44.
     */
    private static int findOdeCode(int productCode, int flags) {
		for (int i=0; i<ODE_MODELS.length; i++) {
			if (ODE_MODELS[i].productId == productCode && ODE_MODELS[i].group == flags) {
				return ODE_MODELS[i].code;
			}
		}
        return 0;
	}
		
    // flags: phase in bits 0-3, rating scale in bits 8-11, frame in bits 12-15
    private static int findOdpCode(double maxWatts, int voltage, int flags) {
        // Example: flags 0x3100 gives frame 3, unit 1 and phase 0. With maxWatts 75 and voltage
        // 400, the rating scales to 7.5 and matches row 26.
        int frame = (flags & 0xf000) >> 12;
        int unit = (flags & 0xf00) >> 8;
        int phase = flags & 0xf;
        
		// Unit 1 divides by 10 and unit 2 by 100, and any other unit leaves the value as given.
		// The comparison below uses exact double equality. That matches because one IEEE division
		// is correctly rounded to the same double as the table's literal, so 37 divided by 100
		// equals 0.37.
		if (unit == 1) {
            maxWatts /= 10;
		} else if (unit == 2) {
            maxWatts /= 100;
        }
		// The first match wins. Rows 63 and 78 both hold frame 5, 150 kW, phase 1 and 460, so the
		// loop returns 63 before it reaches row 78; rows 79 to 81 have the same overlap with rows
		// 71, 73 and 75.
		for (int i=0; i<OPTIDRIVE_MODELS.length; i++) {
			if (OPTIDRIVE_MODELS[i].frame == frame && OPTIDRIVE_MODELS[i].kilowatts == maxWatts && OPTIDRIVE_MODELS[i].phase == phase && OPTIDRIVE_MODELS[i].voltage == voltage) {
				return OPTIDRIVE_MODELS[i].code;
			}
		}
        return 0;
	}
		
    /**
     * Searches by product id alone: 8768 returns 0, and an id found in no row also returns 0.
     */
    private static int findOdp2Code(int productCode) {
		for (int i=0; i<ODP2_MODELS.length; i++) {
			if (ODP2_MODELS[i].productId == productCode) {
				return ODP2_MODELS[i].code;
			}
		}
        return 0;
	}
		
    /**
     * Same scan as findOdp2Code, over MC_MODELS. For the ids the two tables share row by row, such
     * as 8768, it returns the same code.
     */
    private static int findMcCode(int productCode) {
		for (int i=0; i<MC_MODELS.length; i++) {
			if (MC_MODELS[i].productId == productCode) {
				return MC_MODELS[i].code;
			}
		}
        return 0;
	}
	
    /**
     * One row of E3_MODELS; findE3Code and getModelName read its code, group and product id.
     */
    private static class E3Model {
        public final int code;
        public final String name;
        public final int group;
        public final int productId;

        private E3Model(int code,String n,int groupId,int pid,double kW1,double kW2,int un) {
            this.code = code;
            name = n;
            this.group = groupId;
            this.productId = pid;
        }
    }

    /**
     * One row of ODE_MODELS, matched on product id and group.
     */
    private static class OdeModel {
        public final int code;
        public final String name;
        public final int group;
        public final int productId;

        private OdeModel(int code,String n,int g,int pid) {
            this.code = code;
            name = n;
            this.group = g;
            this.productId = pid;
        }
    }

    /**
     * kilowatts, voltage and phase are private, so code outside this file sees only code, name and
     * frame. findOdpCode and getModelName can read them because Java lets an enclosing class reach
     * the private fields of its nested class.
     */
    public static class OdpModel {
        public final int code;
        public final String name;
        public final int frame;
        private final double kilowatts;
        private final int voltage;
        private final int phase;
        private final int variant;
        private final int ampRating;

        /**
         * phase comes before voltage, with variant and the amp rating between them, in the same
         * order as the table rows. All four are ints, so values swapped in a row still compile and
         * are simply stored in the wrong fields.
         */
        private OdpModel(int code, String name, int frame, double kilowatts, int phase, int variant, int ampRating, int voltage) {
            this.code = code;
            this.name = name;
            this.frame = frame;
            this.kilowatts = kilowatts;
            this.phase = phase;
            this.variant = variant;
            this.ampRating = ampRating;
            this.voltage = voltage;
        }
    }

    /**
     * One row of ODP2_MODELS, matched on product id alone.
     */
    private static class Odp2Model {
        public final int code;
        public final String name;
        public final int productId;

        private Odp2Model(int code,String n,int pid) {
            this.code = code;
            name = n;
            this.productId = pid;
        }
    }

    /**
     * One row of MC_MODELS, matched on product id alone; it keeps code, name and product id.
     */
    private static class McModel {
        public final int code;
        public final String name;
        public final int productId;

        private McModel(int code,String n,String on,int pid) {
            this.code = code;
            name = n;
            this.productId = pid;
        }
    }

    /**
     * An id with no case, including 0 and negatives, gives "Unknown (" followed by the number and
     * ")", such as "Unknown (5)". More families are named here than getTableFor or lookupCode
     * handle; for 22, lookupCode returns -1.
     */
    public static String getFamilyName(int id) {
		switch (id) {
			case 3:  return "PL-Series";
			case 6: return "Smarty (dwM4)";
			case 7: return "Optidrive Plus";
			case 10: return "Smarty (dwM5)";
			case 11: return "Speedy (dwM5)";
			case 12: return "P2-Series";
			case 13: return "E2-Series";
			case 17: return "E3-Series";
			case 18: 
                  return "Smarty (dwM7)";
			case 19: return "Speedy (dwM7)";
			case 20: return "SEW LTP-B";
			case 21: return "CANopen Master";
			case 22: return "MC";
		}
        return "Unknown ("+id+")";
	}
		
    /**
     * Six families have a table. Every other code, 21 included, gets the shared empty array and
     * never null. The arrays returned are the static fields themselves, so a caller that writes
     * into one changes it for every later call.
     */
    public static int[] getTableFor(int familyCode) {
		switch (familyCode) {
			case  3: 
                return TYPE_IDS_3;
			case  7: 
                return TYPE_IDS_7;
			case 12: 
                return TYPE_IDS_12;
			case 13: 
                return TYPE_IDS_13;
			case 17: 
                return TYPE_IDS_17;
			case 20: 
                return TYPE_IDS_20;
		}
        return NO_TYPE_IDS;
	}
		
    /**
     * Sends each family to its own finder, and flags and middleFlag mean different things per
     * family. For 3, pcode is the rating and flags picks the threshold table. For 7, flags is the
     * voltage and middleFlag packs frame, unit and phase. For 13 and 17, flags is the group. For
     * 12 and 20, neither is passed on. Family 21 gives 0 and a family with no case gives -1, so -1
     * marks an unknown family while 0 can be a real code.
     */
    public static int lookupCode(int familyCode, int pcode, int flags, int middleFlag) {
		switch (familyCode) {
			case  3: 
                return codeForRange(pcode, flags);
			case  7: 
                // The arguments shift position here: flags goes in as the voltage and middleFlag
                // as findOdpCode's packed flags. For example, (7, 75, 400, 0x3100) returns 26.
                return findOdpCode(pcode, flags, middleFlag);
			case 12: 
                return findOdp2Code(pcode);
			case 13: 
                return findOdeCode(pcode, flags);
			case 17: 
                return findE3Code(pcode, flags);
			case 20: 
                return findMcCode(pcode);
			case 21: return 0;
		}
        return -1;
	}
	
    /**
     * The name of the model that lookupCode finds with the same arguments, or null when the family
     * has no model table or its table holds no row for them (a miss gives code 0, as the first row
     * does). PL-Series codes have no names: the code stands for the model.
     */
    public static String getModelName(int familyCode, int pcode, int flags, int middleFlag) {
        int code = lookupCode(familyCode, pcode, flags, middleFlag);
        // Scales pcode the same way findOdpCode does, so the kilowatts compared below equal the
        // value that found the code; only family 7 reads it.
        int unit = (middleFlag & 0xf00) >> 8;
        double kilowatts = unit == 1 ? pcode / 10.0 : unit == 2 ? pcode / 100.0 : pcode;
        switch (familyCode) {
            case 3: return Integer.toString(code);
            // Checks frame, kilowatts, phase and voltage as well as the code, so this returns the
            // name of the row findOdpCode chose. With flags 400 and middleFlag 0x3100, pcode 75
            // returns row 26's name.
            case 7: for (OdpModel m : OPTIDRIVE_MODELS)
                        if (m.code == code && m.frame == (middleFlag & 0xf000) >> 12 && m.kilowatts == kilowatts
                                && m.phase == (middleFlag & 0xf) && m.voltage == flags)
                            return m.name;
                    break;
            // On a miss the code is 0, and row 0's product id then differs from pcode, so the loop
            // finds nothing and null is returned.
            case 12: for (Odp2Model m : ODP2_MODELS) if (m.code == code && m.productId == pcode) return m.name;
                    break;
            // For an id that repeats within group 0, such as 4690, findOdeCode returns code 3, so
            // this returns row 3's name and never row 13's.
            case 13: for (OdeModel m : ODE_MODELS) if (m.code == code && m.productId == pcode && m.group == flags) return m.name;
                    break;
            case 17: for (E3Model m : E3_MODELS) if (m.code == code && m.productId == pcode && m.group == flags) return m.name;
                    break;
            case 20: for (McModel m : MC_MODELS) if (m.code == code && m.productId == pcode) return m.name;
                    break;
        }
        // Also reached for family 21, whose code 0 has no table here, and for families lookupCode
        // does not know, whose code is -1.
        return null;
    }

    @Override
    public String toString() {
        // receive() uses this text in the log line for frames with an unrecognised state.
        return "DiscoveryProxy at "+EthernetComms.ipToString(address);
    }
}
