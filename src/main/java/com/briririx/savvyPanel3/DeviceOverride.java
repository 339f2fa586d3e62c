package com.briririx.savvyPanel3;

import java.util.HashMap;

/**
 * What a controller's page layout says about one of its parameters, on top of the parameter
 * table. A null field leaves the table's value in place; the multiplier counts only together with
 * a formatter.
 */
public class DeviceOverride {
	public String name;
	public HashMap<Double, String> enumerations;
	public DecimalFormatter formatter;
	public double multiplier = 1;
	public String suffix;
}
