/*
 * Builds a tile's picture from a numbered symbol and handles what happens when the tile is
 * deselected or hidden. populate adds an optional link panel with the target page name, then the
 * symbol shapes from addGraphics. When a parameter is set, it also adds a name box, a hover box, a
 * value text and a warning shape, keeping the last three in fields. refresh later writes the
 * parameter's formatted cached value into that value text. onDeselect and onHide route link tiles
 * toward the page number held in state, and create picks the subclass for renderer 55, whose
 * symbol addGraphics leaves empty.
 */
package com.briririx.savvyPanel3;

/**
 * A tile that draws one fixed symbol picked by its renderer number. When isLink() is true it
 * also acts as a link to the page held in state. When a device parameter is given, it also shows
 * that parameter's name and value.
 */
public class GroupTile extends Tile {
	/**
	 * Hands all nine values to Tile unchanged and sets nothing itself; the shapes are built in
	 * populate, not here.
	 */
	public GroupTile(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}
	
	
	/**
	 * Adds the shapes for one symbol number to canvas and reads no tile state, which is why it can
	 * be static and called with any number. Each case appends its entries in the order written,
	 * choosing a style per entry. A number with no case adds a "<unknown>" text and logs the
	 * number, so a bad renderer still leaves a visible mark instead of an empty tile. Case 55 adds
	 * nothing at all.
	 */
	public static void addGraphics(ShapeGroup canvas, int symbol) {
		// s holds the style shared by consecutive entries of one case. It starts unassigned, so
		// Java requires every case that reads it to assign it first, as each one here does before
		// its first use.
		PenStyle s;
		switch(symbol) {
		// Cases 0 to 7 each add one seven-point polygon in ARROW_STYLE, with the tip moving in 45
		// degree steps. Case 0 tips at 160,120, case 1 at 141.255,74.745, case 2 at 96,56 and case
		// 4 at 32,120. Numbers four apart mirror each other: 0 and 4 about x 96 (40 to 152, 160 to
		// 32), 2 and 6 about y 120 (56 to 184).
		case 0:
			canvas.add(new PathShape("M 40 100 L 110 100 L 110 80 L 160 120 L 110 160 L 110 140 L 40 140 Z", ARROW_STYLE));
			break;
			
		case 1:
			canvas.add(new PathShape("M 42.26 145.456 L 91.757 95.958 L 77.615 81.816 L 141.255 74.745 L 134.184 138.385 L 120.042 124.243 L 70.544 173.74 Z", ARROW_STYLE));
			break;
			
		case 2:
			canvas.add(new PathShape("M 76 176 L 76 106 L 56 106 L 96 56 L 136 106 L 116 106 L 116 176 Z", ARROW_STYLE));
			break;
			
		case 3:
			canvas.add(new PathShape("M 121.456 173.74 L 71.958 124.243 L 57.816 138.385 L 50.745 74.745 L 114.385 81.816 L 100.243 95.958 L 149.74 145.456 Z", ARROW_STYLE));
			break;
			
		case 4:
			canvas.add(new PathShape("M 152 140 L 82 140 L 82 160 L 32 120 L 82 80 L 82 100 L 152 100 Z", ARROW_STYLE));
			break;
			
		case 5:
			canvas.add(new PathShape("M 149.74 94.544 L 100.243 144.042 L 114.385 158.184 L 50.745 165.255 L 57.816 101.615 L 71.958 115.757 L 121.456 66.26 Z", ARROW_STYLE));
			break;
			
		case 6:
			canvas.add(new PathShape("M 116 64 L 116 134 L 136 134 L 96 184 L 56 134 L 76 134 L 76 64 Z", ARROW_STYLE));
			break;
			
		case 7:
			canvas.add(new PathShape("M 70.544 66.26 L 120.042 115.757 L 134.184 101.615 L 141.255 165.255 L 77.615 158.184 L 91.757 144.042 L 42.26 94.544 Z", ARROW_STYLE));
			break;
			
		// Cases 8 and 9 are single WIRE_STYLE lines: 8 runs across x 0 to 192 at y 120, and 9 runs
		// along x 96 from y 0 to 240. These edge midpoints recur as wire end points in many later
		// cases.
		case 8:
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			break;
			
		case 9:
			canvas.add(new PathShape("M 96 0 L 96 240", WIRE_STYLE));
			break;
			
		// Cases 10, 16 and 17 share the same horizontal wire. Case 10 adds both O entries ("O 66
		// 58 60" and "O 66 122 60"), 16 adds only the first and 17 only the second.
		case 10:
			s = PART_STYLE;
			canvas.add(new PathShape("O 66 58 60", s));
			canvas.add(new PathShape("O 66 122 60", s));
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			break;
			
		// Same layout as case 10 with larger O entries (51 and 90 instead of 66 and 60). In both
		// cases the first number plus half the third gives 96, for example 51 + 45 and 66 + 30.
		case 11:
			s = PART_STYLE;
			canvas.add(new PathShape("O 51 28 90", s));
			canvas.add(new PathShape("O 51 122 90", s));
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			break;
			
		// Cases 12 to 15 bend one wire from a side edge to the top or bottom with a Q curve at the
		// middle: 12 joins left to bottom, 13 top to left, 14 right to bottom and 15 top to right.
		// The O entry sits at x 35 for the left-hand ones and at x 97 for the right-hand ones.
		case 12:
			canvas.add(new PathShape("O 35 121 60", PART_STYLE));
			canvas.add(new PathShape("M 0 120 L 60 120 Q 96 120 96 154 L 96 240", WIRE_STYLE));
			break;
			
		case 13:
			canvas.add(new PathShape("O 35 58 60", PART_STYLE));
			canvas.add(new PathShape("M 96 0 L 96 86 Q 96 120 60 120 L 0 120", WIRE_STYLE));
			break;
			
		case 14:
			canvas.add(new PathShape("O 97 121 60", PART_STYLE));
			canvas.add(new PathShape("M 192 120 L 132 120 Q 96 120 96 154 L 96 240", WIRE_STYLE));
			break;
			
		case 15:
			canvas.add(new PathShape("O 97 58 60", PART_STYLE));
			canvas.add(new PathShape("M 96 0 L 96 86 Q 96 120 136 120 L 192 120", WIRE_STYLE));
			break;
			
		case 16:
			canvas.add(new PathShape("O 66 58 60", PART_STYLE));
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			break;
			
		case 17:
			canvas.add(new PathShape("O 66 122 60", PART_STYLE));
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			break;
			
		case 18:
			s = PART_STYLE;
			canvas.add(new PathShape("O 48 122 30", s));
			canvas.add(new PathShape("O 82 161 28", s));
			canvas.add(new PathShape("O 112 122 30", s));
			canvas.add(new PathShape("M 0 120 L 60 120 Q 80 120 80 140 L 80 170 Q 80 190 96 190 Q 112 190 112 170 L 112 140 Q 112 120 132 120 L 192 120", WIRE_STYLE));
			break;
			
		// The second entry holds both an O and an R command in one string, so one PathShape can
		// carry more than one command.
		case 19:
			s = PART_STYLE;
			canvas.add(new PathShape("O 33 88 30", s));
			canvas.add(new PathShape("O 82 100 28 R 82 128 28 10", s));
			canvas.add(new PathShape("O 129 88 30", s));
			canvas.add(new PathShape("M 0 120 L 48 120 Q 60 120 72 109 Q 84 98 96 98 Q 108 98 120 109 Q 132 120 144 120 L 192 120", WIRE_STYLE));
			break;
			
		// Cases 20 and 21 are identical except for the wire half: 20 runs from the middle at x 96
		// to the right edge, and 21 from the left edge to x 96. Cases 48 and 49 follow the same
		// split.
		case 20:
			canvas.add(new PathShape("O 46 118 100", INNER_FILL_STYLE));
			canvas.add(new PathShape("O 76 148 40", PART_STYLE));
			canvas.add(new PathShape("M 96 120 L 192 120", WIRE_STYLE));
			break;
			
		case 21:
			canvas.add(new PathShape("O 46 118 100", INNER_FILL_STYLE));
			canvas.add(new PathShape("O 76 148 40", PART_STYLE));
			canvas.add(new PathShape("M 0 120 L 96 120", WIRE_STYLE));
			break;
			
		// Cases 22 and 23 both draw the full horizontal wire plus one branch. In 22 the branch
		// leaves the top and curves right to end at x 136; in 23 it starts at x 132 and curves
		// down to the bottom. Cases 29 and 30 do the same toward the left, with the O entries at x
		// 35 and the branch ending at x 56.
		case 22:
			s = PART_STYLE;
			canvas.add(new PathShape("O 97 58 60", s));
			canvas.add(new PathShape("O 97 122 60", s));
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 96 0 L 96 86 Q 96 120 136 120", s));
			break;
			
		case 23:
			s = PART_STYLE;
			canvas.add(new PathShape("O 97 58 60", s));
			canvas.add(new PathShape("O 97 122 60", s));
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 132 120 Q 96 120 96 154 L 96 240", s));
			break;
		
		// Case 24 is layered from many entries, and its only wire stub is at the right edge, x 180
		// to 192. The PART_STYLE entry added at the middle of the case comes between its two
		// DETAIL_STYLE strings in the add order.
		case 24:
	        canvas.add(new PathShape("M 180 120 L 192 120", WIRE_STYLE));
			s = BASE_STYLE;
	        canvas.add(new PathShape("R 50 120 92 50", s));
	    	canvas.add(new PathShape("R 40 170 112 20", s));
	        s = PART_STYLE;
	        canvas.add(new PathShape("S 10 95 30 50 3 3", s));
	        canvas.add(new PathShape("M 40 70 L 40 80 L 49 105.2 L 61 105.5 L 70 80 L 70 70 Z", s));
	        canvas.add(new PathShape("M 40 105 L 152 108 L 152 132 L 40 135 Z", s));
	        
	        s = DETAIL_STYLE;
	        canvas.add(new PathShape("M 43 114 L 44 108 M 50 131.8 L 56 108.3 M 62 131.5 L 68 108.6 M 74 131.2 L 80 108.9 " +
	        						 "M 86 130.9 L 92 109.2 M 98 130.6 L 104 109.5 M 110 130.3 L 116 109.8 M 122 130 L 128 110.1 " +
	        						 "M 134 129.7 L 140 110.4 M 146 129.4 L 149 120", s));
	        
	        s = PART_STYLE;
	        canvas.add(new PathShape("M 42 114 L 42 126 L 150 128 L 150 112 Z", s));
	        s = DETAIL_STYLE;
	        canvas.add(new PathShape("M 44 108 L 50 131.8 M 56 108.3 L 62 131.5 M 68 108.6 L 74 131.2 M 80 108.9 L 86 130.9 " +
	        						 "M 92 109.2 L 98 130.6 M 104 109.5 L 110 130.3 M 116 109.8 L 122 130 M 128 110.1 L 134 129.7 " +
	        						 "M 140 110.4 L 146 129.4", s));
	        
	        s = PART_STYLE;
	        canvas.add(new PathShape("S 152 105 8 30 3 3", s));

	        canvas.add(new PathShape("R 160 115 10 10", s));
	        canvas.add(new PathShape("M 170 110 L 180 112 L 180 128 L 170 130 Z", s));
			break;
			
		// Cases 25 to 28 are corner wires: bottom to right, bottom to left, top to right and top
		// to left. Each is a straight run, a Q curve whose control point is 96,120, and a short
		// run to the edge, for example 96,240 to 96,200, then a curve to 176,120, then on to
		// 192,120.
		case 25:
			canvas.add(new PathShape("M 96 240 L 96 200 Q 96 120 176 120 L 192 120", WIRE_STYLE));
			break;
			
		case 26:
			canvas.add(new PathShape("M 96 240 L 96 200 Q 96 120 16 120 L 0 120", WIRE_STYLE));
			break;
			
		case 27:
			canvas.add(new PathShape("M 96 0 L 96 40 Q 96 120 176 120 L 192 120", WIRE_STYLE));
			break;
			
		case 28:
			canvas.add(new PathShape("M 96 0 L 96 40 Q 96 120 16 120 L 0 120", WIRE_STYLE));
			break;
			
		case 29:
			s = PART_STYLE;
			canvas.add(new PathShape("O 35 58 60", s));
			canvas.add(new PathShape("O 35 122 60", s));
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 96 0 L 96 86 Q 96 120 56 120", s));
			break;
			
		case 30:
			s = PART_STYLE;
			canvas.add(new PathShape("O 35 58 60", s));
			canvas.add(new PathShape("O 35 122 60", s));
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 96 240 L 96 154 Q 96 120 56 120", s));
			break;
			
		case 31:
			s = PART_STYLE;
			canvas.add(new PathShape("O 10 122 30", s));
			canvas.add(new PathShape("O 152 122 30", s));
			canvas.add(new PathShape("M 0 120 L 25 120 Q 30 120 34 122.5 Q 96 160 158 122.5 Q 162 120 167 120 L 192 120", WIRE_STYLE));
			break;
			
		case 32:
			s = PART_STYLE;
			canvas.add(new PathShape("M 106 85 B 106 104.33 101.523 120 96 120 B 90.477 120 86 104.33 86 85 B 86 65.67 90.477 50 96 50 B 101.523 50 106 65.67 106 85 Z", s));
			canvas.add(new PathShape("M 129.599 105.996 B 114.486 118.048 99.443 124.318 96 120 B 92.557 115.682 102.016 102.412 117.129 90.36 B 132.242 78.308 147.285 72.038 150.728 76.356 B 154.172 80.674 144.712 93.944 129.599 105.996 Z", s));
			canvas.add(new PathShape("M 127.897 137.538 B 109.052 133.236 94.771 125.384 96 120 B 97.229 114.616 113.502 113.738 132.348 118.039 B 151.193 122.341 165.474 130.192 164.245 135.577 B 163.016 140.961 146.742 141.839 127.897 137.538 Z", s));
			canvas.add(new PathShape("M 102.176 155.873 B 93.789 138.457 91.024 122.396 96 120 B 100.976 117.604 111.809 129.779 120.195 147.195 B 128.582 164.611 131.347 180.672 126.371 183.068 B 121.396 185.464 110.563 173.289 102.176 155.873 Z", s));
			canvas.add(new PathShape("M 71.804 147.195 B 80.191 129.779 91.024 117.604 96 120 B 100.976 122.396 98.211 138.457 89.823 155.873 B 81.436 173.288 70.604 185.464 65.628 183.068 B 60.652 180.671 63.417 164.61 71.804 147.195 Z", s));
			canvas.add(new PathShape("M 59.652 118.039 B 78.498 113.737 94.771 114.616 96 120 B 97.229 125.384 82.948 133.236 64.103 137.537 B 45.257 141.838 28.984 140.96 27.755 135.576 B 26.526 130.191 40.807 122.34 59.652 118.039 Z", s));
			canvas.add(new PathShape("M 74.871 90.359 B 89.984 102.411 99.443 115.682 96 120 B 92.557 124.318 77.514 118.048 62.401 105.996 B 47.289 93.944 37.829 80.673 41.272 76.355 B 44.716 72.037 59.759 78.307 74.871 90.359 Z", s));
			canvas.add(new PathShape("O 76 100 40", s));
			break;
			
		case 33:
			canvas.add(new PathShape("R 5 115 30 10", ACCENT_STYLE));
			s = PART_STYLE;
			canvas.add(new PathShape("S 25 90 142 60 5 5", s));
			canvas.add(new PathShape("S 40 85 112 70 10 10", s));
			canvas.add(new PathShape("M 45 93 L 147 93 M 45 101 L 147 101 M 45 110 L 147 110 M 45 120 L 147 120 M 45 130 L 147 130 M 45 139 L 147 139 M 45 147 L 147 147", BASE_STYLE));
			canvas.add(new PathShape("S 82 114.5 28 28 5 5", s));
			canvas.add(new PathShape("R 167 100 7 40", s));
			canvas.add(new PathShape("R 45 155 20 5", s));
			canvas.add(new PathShape("R 127 155 20 5", s));
			break;
			
		case 34:
			s = OUTER_FILL_STYLE;
			canvas.add(new PathShape("R 50 110 92 20", s));
			canvas.add(new PathShape("S 60 65 72 110 72 72", s));
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			canvas.add(new PathShape("S 70 75 52 90 52 52", INNER_FILL_STYLE));
			canvas.add(new PathShape("M 94.81 76 L 97.19 76 L 101.06 82.7 L 101.06 86.85 L 99.88 88.9 L 104.54 91.59 L 105.72 89.54 L 109.31 87.47 L 117.05 87.47 L 118.25 89.54 L 114.38 96.24 L 110.79 98.31 L 108.42 98.31 L 108.42 103.69 L 110.79 103.69 L 114.38 105.76 L 118.25 112.46 L 117.05 114.53 L 109.31 114.53 L 105.72 112.46 L 104.54 110.41 L 99.88 113.1 L 101.06 115.15 L 101.06 119.3 L 97.19 126 L 94.81 126 L 90.94 119.3 L 90.94 115.15 L 92.12 113.1 L 87.46 110.41 L 86.28 112.46 L 82.69 114.53 L 74.95 114.53 L 73.75 112.46 L 77.62 105.76 L 81.21 103.69 L 83.58 103.69 L 83.58 98.31 L 81.21 98.31 L 77.62 96.24 L 73.75 89.54 L 74.95 87.47 L 82.69 87.47 L 86.28 89.54 L 87.46 91.59 L 92.12 88.9 L 90.94 86.85 L 90.94 82.7 L 94.81 76 ", PART_STYLE));
			canvas.add(new PathShape("O 91 96 10", ACCENT_STYLE));
			canvas.add(new PathShape("M 107.469 116.754 L 109.531 117.944 L 109.532 125.682 L 107.457 129.276 L 105.41 130.461 L 108.101 135.121 L 110.148 133.935 L 114.292 133.938 L 120.995 137.808 L 120.999 140.2 L 114.298 144.068 L 110.154 144.065 L 108.101 142.88 L 105.411 147.54 L 107.464 148.725 L 109.538 152.312 L 109.539 160.05 L 107.465 161.242 L 100.762 157.372 L 98.688 153.785 L 98.691 151.419 L 93.31 151.419 L 93.307 153.784 L 91.232 157.378 L 84.531 161.246 L 82.469 160.056 L 82.468 152.318 L 84.543 148.724 L 86.59 147.539 L 83.899 142.879 L 81.852 144.065 L 77.708 144.062 L 71.005 140.192 L 71.001 137.8 L 77.702 133.932 L 81.846 133.935 L 83.899 135.12 L 86.589 130.46 L 84.536 129.275 L 82.462 125.688 L 82.461 117.95 L 84.535 116.758 L 91.238 120.628 L 93.312 124.215 L 93.309 126.581 L 98.69 126.581 L 98.693 124.216 L 100.768 120.622 L 107.469 116.754 ", PART_STYLE));
			canvas.add(new PathShape("O 91 134 10", ACCENT_STYLE));
			break;
			
		case 35:
			canvas.add(new PathShape("M 0 120 L 15 120 L 40 155 L 96 155", WIRE_STYLE));
			s = OUTER_FILL_STYLE;
			canvas.add(new PathShape("R 96 110 55 20", s));
			canvas.add(new PathShape("O 51 110 90", s));
			s = INNER_FILL_STYLE;
			canvas.add(new PathShape("O 56 115 80", s));
			canvas.add(new PathShape("M 96 115 L 150 118 L 150 122 L 96 125 Z", s));
			canvas.add(new PathShape("M 150 120 L 192 120", WIRE_STYLE));
			canvas.add(new PathShape("O 76 135 40", OUTER_FILL_STYLE));
			
			s = ACCENT_STYLE;
			canvas.add(new PathShape("O 86 145 20", s));

			s = DETAIL_STYLE;
	        canvas.add(new PathShape("M 96 145 Q 100 130 80 121 ", s));
		    canvas.add(new PathShape("M 101 146.34 Q 111.964 135.349 99.144 117.555 ",s));
		    canvas.add(new PathShape("M 104.66 150 Q 119.651 145.964 117.445 124.144 ",s));
		    canvas.add(new PathShape("M 106 155 Q 121 159 130 139 ",s));
		    canvas.add(new PathShape("M 104.66 160 Q 115.651 170.964 133.445 158.144 ",s));
		    canvas.add(new PathShape("M 101 163.66 Q 105.036 178.651 126.856 176.445 ",s));
		    canvas.add(new PathShape("M 96 165 Q 92 180 112 189 ",s));
		    canvas.add(new PathShape("M 91 163.66 Q 80.036 174.65 92.856 192.445 ",s));
		    canvas.add(new PathShape("M 87.34 160 Q 72.349 164.036 74.555 185.856 ",s));
		    canvas.add(new PathShape("M 86 155 Q 71 151 62 171 ",s));
		    canvas.add(new PathShape("M 87.34 150 Q 76.35 139.036 58.555 151.856 ",s));
		    canvas.add(new PathShape("M 91 146.34 Q 86.964 131.349 65.144 133.555 ",s));
			break;
			
		case 36:
	        s = OUTER_FILL_STYLE;
	        canvas.add(new PathShape("S 61 110 70 20 5 5", s));

	        canvas.add(new PathShape("R 65 130 5 60", s));

	        canvas.add(new PathShape("R 122 130 5 60", s));

	        s = WIRE_STYLE;
	        canvas.add(new PathShape("M 0 120 L 75 120", s));
	        canvas.add(new PathShape("M 117 120 L 192 120", s));
	        
	        s = INNER_FILL_STYLE;
	        canvas.add(new PathShape("R 75 115 10 16", s));
	        canvas.add(new PathShape("R 107 115 10 16", s));
	    	canvas.add(new PathShape("R 70 130 52 14.5", s));

	        s = THIN_LINE_STYLE;
	        canvas.add(new PathShape("M 75.5 130 L 83 134", s));
	    	canvas.add(new PathShape("M 107.5 130 L 116.3 129.5", s));
	        
	        s = PART_STYLE;
	        canvas.add(new PathShape("M 92 168 L 100 168 L 86 214 L 78 214 Z", s));
	    	
	    	canvas.add(new PathShape("R 71 145 50 35", s));
	    	canvas.add(new PathShape("M 70.5 148 L 121.5 148", s));
	    	canvas.add(new PathShape("M 70.5 151 L 121.5 151", s));
	    	canvas.add(new PathShape("M 70.5 154 L 121.5 154", s));
	    	canvas.add(new PathShape("O 91 163 10", s));
			break;
			
		// Case 37 draws a WIRE_STYLE line, one S entry, two end O entries and five O entries of
		// size 14 at y 125, spaced 20 apart from x 49 to 129.
		case 37:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));

			s = DETAIL_STYLE;
			canvas.add(new PathShape("S 15 123 162 30 30 30", s));

			s = PART_STYLE;
			canvas.add(new PathShape("O 16 124 28", s));
	        canvas.add(new PathShape("O 148 124 28", s));

	        canvas.add(new PathShape("O 49 125 14", s));
	        canvas.add(new PathShape("O 69 125 14", s));
	        canvas.add(new PathShape("O 89 125 14", s));
	        canvas.add(new PathShape("O 109 125 14", s));
	        canvas.add(new PathShape("O 129 125 14", s));
			break;
			
		// Case 38 repeats case 37's S entry and its two end O entries twice, once at y 87 and 88
		// and once at y 123 and 124. Each copy has its own four-point shape, spanning y 106 to 115
		// above and y 125 to 134 below.
		case 38:
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			s = DETAIL_STYLE;
			canvas.add(new PathShape("S 15 87 162 30 30 30", s));
			s = PART_STYLE;
			canvas.add(new PathShape("O 16 88 28", s));
	        canvas.add(new PathShape("O 148 88 28", s));

	        canvas.add(new PathShape("M 56 115 L 136 115 L 140 106 L 52 106 Z", s));

			s = DETAIL_STYLE;
			canvas.add(new PathShape("S 15 123 162 30 30 30", s));

			s = PART_STYLE;
			canvas.add(new PathShape("O 16 124 28", s));
			canvas.add(new PathShape("O 148 124 28", s));

			canvas.add(new PathShape("M 56 125 L 136 125 L 140 134 L 52 134 Z", s));
			break;
			
			
		// Each "a" entry takes five numbers. The two used here differ only in their second number
		// (151.1 and 88.9) and in the sign of the last (-180 and 180).
		case 39:
			s = PART_STYLE;
			canvas.add(new PathShape("O 23 122 14", s));
			canvas.add(new PathShape("O 76 131.1 40", s));
			canvas.add(new PathShape("O 76 68.9 40", s));
			canvas.add(new PathShape("O 155 104 14", s));
			
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 30 120 Q 34 120 37 123.3 L 81 167.2",s));
			canvas.add(new PathShape("a 96 151.1 22 45 -180",s));
			canvas.add(new PathShape("M 80 104 L 112 136",s));
			canvas.add(new PathShape("a 96 88.9 22 45 180",s));
			canvas.add(new PathShape("M 111 72.8 L 155 116.7 Q 158 120 162 120 L 192 120",s));
			break;
			
		// Cases 40 to 47 are junctions made of edge-to-edge wires and Q branches turning at 76,120
		// or 116,120. Case 40 adds a branch to the top, 41 a branch to the bottom and 43 both,
		// while 42 drops the right half of the horizontal wire. Cases 44 to 47 repeat this pattern
		// with branches bending toward x 116, and 46 drops the left half.
		case 40:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 76 120 Q 96 120 96 100 L 96 0", s));
			break;

		case 41:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 76 120 Q 96 120 96 140 L 96 240", s));
			break;

		case 42:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 76 120 Q 96 120 96 100 L 96 0", s));
			canvas.add(new PathShape("M 76 120 Q 96 120 96 140 L 96 240", s));
			break;

		case 43:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 76 120 Q 96 120 96 100 L 96 0", s));
			canvas.add(new PathShape("M 76 120 Q 96 120 96 140 L 96 240", s));
			break;

		case 44:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 96 0 L 96 100 Q 96 120 116 120", s));
			break;

		case 45:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 96 240 L 96 140 Q 96 120 116 120", s));
			break;

		case 46:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 96 0 L 96 100 Q 96 120 116 120 L 192 120", s));
			canvas.add(new PathShape("M 96 240 L 96 140 Q 96 120 116 120", s));
			break;

		case 47:
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 192 120", s));
			canvas.add(new PathShape("M 96 0 L 96 100 Q 96 120 116 120", s));
			canvas.add(new PathShape("M 96 240 L 96 140 Q 96 120 116 120", s));
			break;

		case 48:
			s = PART_STYLE;
			canvas.add(new PathShape("O 65 122 20", s));
			canvas.add(new PathShape("O 107 122 20", s));
			canvas.add(new PathShape("O 56 46.5 80", INNER_FILL_STYLE));
			canvas.add(new PathShape("O 81 71.5 30", s));
			canvas.add(new PathShape("M 96 120 L 192 120", WIRE_STYLE));
			break;
			
		case 49:
			s = PART_STYLE;
			canvas.add(new PathShape("O 65 122 20", s));
			canvas.add(new PathShape("O 107 122 20", s));
			canvas.add(new PathShape("O 56 46.5 80", INNER_FILL_STYLE));
			canvas.add(new PathShape("O 81 71.5 30", s));
			canvas.add(new PathShape("M 0 120 L 96 120", WIRE_STYLE));
			break;
			
		// The wire is split into a straight stub, three chained "a" entries and a second straight
		// stub, so the curved middle starts at x 66 and resumes at x 126.
		case 50:
			s = PART_STYLE;
			canvas.add(new PathShape("O 58.5 122 14", s));
			canvas.add(new PathShape("O 56 130 80", s));
			canvas.add(new PathShape("O 119.5 122 14", s));
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 66 120", s));
			canvas.add(new PathShape("a 65.5 129 9 90 -143.4", s));
			canvas.add(new PathShape("a 96 170 42 126.6 286.7", s));
			canvas.add(new PathShape("a 126.5 129 9 233.4 -143.4", s));
			canvas.add(new PathShape("M 126 120 L 192 120", s));
			break;
			
		// Case 51 places seven O entries of size 14 at y 122, stepping 20 in x from 29 to 149,
		// over one BASE_STYLE strip. Case 53 reuses this row with its strip at y 128 and adds a
		// second row of six at y 104 (x 39 to 139, offset by 10) with its own strip at y 102.
		case 51:
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			canvas.add(new PathShape("R 25 125 142 13", BASE_STYLE));
			s = PART_STYLE;
			canvas.add(new PathShape("O 29 122 14", s));
			canvas.add(new PathShape("O 49 122 14", s));
			canvas.add(new PathShape("O 69 122 14", s));
			canvas.add(new PathShape("O 89 122 14", s));
			canvas.add(new PathShape("O 109 122 14", s));
			canvas.add(new PathShape("O 129 122 14", s));
			canvas.add(new PathShape("O 149 122 14", s));
			break;
			
		// The eight O entries alternate between y 40 and y 186 at the inner positions, and one
		// wire weaves between them. Its text is split over two literals joined with +, which are
		// read as one string.
		case 52:
			s = PART_STYLE;
			canvas.add(new PathShape("O 18 122 16", s));
			canvas.add(new PathShape("O 38 186 16", s));
			canvas.add(new PathShape("O 58 40 16", s));
			canvas.add(new PathShape("O 78 186 16", s));
			canvas.add(new PathShape("O 98 40 16", s));
			canvas.add(new PathShape("O 118 186 16", s));
			canvas.add(new PathShape("O 138 40 16", s));
			canvas.add(new PathShape("O 158 102 16", s));
			canvas.add(new PathShape("M 0 120 L 24 120 Q 36 120 36 132 L 36 192 Q 36 204 46 204 Q 56 204 56 192 L 56 50 Q 56 38 66 38 Q 76 38 76 50 L 76 192 Q 76 204 86 204 Q 96 204 96 192 L 96 50 Q 96 38 106 38 Q 116 38 116 50" +
					" L 116 192 Q 116 204 126 204 Q 136 204 136 192 L 136 50 Q 136 38 146 38 Q 156 38 156 50 L 156 108 Q 156 120 168 120 L 192 120", WIRE_STYLE));
			break;
			
			
		case 53:
			canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			s = BASE_STYLE;
			canvas.add(new PathShape("R 25 102 142 10", s));
			s = PART_STYLE;
			canvas.add(new PathShape("O 39 104 14", s));
			canvas.add(new PathShape("O 59 104 14", s));
			canvas.add(new PathShape("O 79 104 14", s));
			canvas.add(new PathShape("O 99 104 14", s));
			canvas.add(new PathShape("O 119 104 14", s));
			canvas.add(new PathShape("O 139 104 14", s));
			canvas.add(new PathShape("R 25 128 142 10", BASE_STYLE));
			canvas.add(new PathShape("O 29 122 14", s));
			canvas.add(new PathShape("O 49 122 14", s));
			canvas.add(new PathShape("O 69 122 14", s));
			canvas.add(new PathShape("O 89 122 14", s));
			canvas.add(new PathShape("O 109 122 14", s));
			canvas.add(new PathShape("O 129 122 14", s));
			canvas.add(new PathShape("O 149 122 14", s));
			break;
			
		// Case 54 first adds two nested outlines, OUTER_FILL_STYLE then INNER_FILL_STYLE. Wire
		// stubs come in from each side and stop at 61,147.2 and 131,92.8, then nine PART_STYLE
		// triangles and a bar follow along the diagonal, with DETAIL_STYLE strokes last.
		case 54: 
			canvas.add(new PathShape("M 47.917 142.628 L 73.373 168.083 B 74.154 168.864 75.42 168.864 76.201 168.083 L 144.083 100.201 B 144.864 99.42 144.864 98.154 144.083 97.372 L 118.627 71.917 B 117.846 71.136 116.58 71.136 115.799 71.917 L 47.917 139.799 B 47.136 140.58 47.136 141.846 47.917 142.628 Z", OUTER_FILL_STYLE));
			canvas.add(new PathShape("M 52.867 141.92 L 74.08 163.134 B 74.47 163.524 75.103 163.524 75.494 163.134 L 139.133 99.494 B 139.524 99.103 139.524 98.47 139.133 98.08 L 117.92 76.866 B 117.53 76.476 116.897 76.476 116.506 76.866 L 52.867 140.506 B 52.476 140.897 52.476 141.53 52.867 141.92 Z", INNER_FILL_STYLE));
			s=WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 30 120 Q 34 120 37 123.3 L 61 147.2",s));
			canvas.add(new PathShape("M 131 92.8 L 155 116.7 Q 158 120 162 120 L 192 120",s));
			s=PART_STYLE;
			canvas.add(new PathShape("M 64.18 151.82 L 57.109 137.678 L 71.251 144.749 Z",s));
	        canvas.add(new PathShape("M 71.251 144.749 L 85.393 151.82 L 78.322 137.678 Z",s));
	        canvas.add(new PathShape("M 78.322 137.678 L 71.251 123.536 L 85.393 130.607 Z",s));
	        canvas.add(new PathShape("M 85.393 130.607 L 99.536 137.678 L 92.464 123.536 Z",s));
	        canvas.add(new PathShape("M 92.464 123.536 L 85.393 109.393 L 99.536 116.464 Z",s));
	        canvas.add(new PathShape("M 99.536 116.464 L 113.678 123.535 L 106.607 109.393 Z",s));
	        canvas.add(new PathShape("M 106.607 109.393 L 99.535 95.251 L 113.678 102.322 Z",s));
	        canvas.add(new PathShape("M 113.678 102.322 L 127.82 109.393 L 120.749 95.251 Z",s));
	        canvas.add(new PathShape("M 120.749 95.251 L 113.678 81.109 L 127.82 88.18 Z",s));
	        canvas.add(new PathShape("M 62.059 149.699 L 125.698 86.059 L 129.941 90.301 L 66.302 153.941 L 62.059 149.699 Z",s));
	        s=DETAIL_STYLE;
	        canvas.add(new PathShape("M 58.523 137.678 L 83.979 151.82 M 72.665 123.536 L 98.121 137.678 M 86.808 109.393 L 112.263 123.536 M 100.95 95.251 L 126.406 109.393 M 115.092 81.109 L 128.527 90.301 ",s));
			break;
			
		case 55:
			// drawn by the DateTimePanel subclass
			break;
			
		// The wire string here matches case 19's wire character for character; only the two shapes
		// added before it differ.
		case 56: 
	        canvas.add(new PathShape("O 106 81 20",HIGHLIGHT_STYLE));
	        canvas.add(new PathShape("O 66 100 60",PART_STYLE));
	        canvas.add(new PathShape("M 0 120 L 48 120 Q 60 120 72 109 Q 84 98 96 98 Q 108 98 120 109 Q 132 120 144 120 L 192 120",WIRE_STYLE));
			break;
			
		// Case 57 is the only one that adds a ScaledImage rather than PathShape or TextItem
		// entries.
		case 57:
			canvas.add(new ScaledImage(1, 6.0F, 30.0F, 180.0F, 180.0F));
			break;

		// Cases 58, 59 and 60 add the identical PANEL_STYLE entry, so their pictures match and
		// only the renderer number differs. create builds a plain GroupTile for all three.
		case 58:
			canvas.add(new PathShape("S 5 5 182 230 10 10", PANEL_STYLE));
			break;
			
		case 59:
			canvas.add(new PathShape("S 5 5 182 230 10 10", PANEL_STYLE));
			break;
			
		case 60:
			canvas.add(new PathShape("S 5 5 182 230 10 10", PANEL_STYLE));
			break;
			
		// Cases 61 and 62 share the PART_STYLE R entry. Case 61 has straight wires on both sides
		// and a closed outline with curved top corners. Case 62 has an outline with no top edge
		// and a left wire that hooks up to 55,80 instead of a straight stub.
		case 61:
			canvas.add(new PathShape("M 0 120 L 40 120", WIRE_STYLE));
			canvas.add(new PathShape("M 152 120 L 192 120", WIRE_STYLE));
			canvas.add(new PathShape("R 40 110 112 50", PART_STYLE));
			canvas.add(new PathShape("M 40 90 Q 40 80 50 80 L 142 80 Q 152 80 152 90 L 152 160 L 40 160 Z", OUTLINE_STYLE));
			break;
			
		case 62:
			canvas.add(new PathShape("M 0 120 L 15 120 Q 25 120 25 110 L 25 80 Q 25 70 35 70 L 45 70 Q 55 70 55 80", WIRE_STYLE));
			canvas.add(new PathShape("M 152 120 L 192 120", WIRE_STYLE));
			canvas.add(new PathShape("R 40 110 112 50", PART_STYLE));
			canvas.add(new PathShape("M 152 80 L 152 160 L 40 160 L 40 80", OUTLINE_STYLE));
			break;
			
		// Cases 63 and 64 draw the same crossed four-point outline. Case 63 lies across the tile
		// with stubs to the left and right edges; case 64 is turned, with stubs to the top and
		// bottom edges.
		case 63:
			canvas.add(new PathShape("M 0 120 L 69 120", WIRE_STYLE));
			canvas.add(new PathShape("M 123 120 L 192 120", WIRE_STYLE));
			canvas.add(new PathShape("M 70 103 L 122 137 L 122 103 L 70 137 Z", OUTLINE_STYLE));
			break;
			
		case 64:
			canvas.add(new PathShape("M 96 0 L 96 93", WIRE_STYLE));
			canvas.add(new PathShape("M 96 147 L 96 240", WIRE_STYLE));
			canvas.add(new PathShape("M 79 94 L 113 146 L 79 146 L 113 94 Z", OUTLINE_STYLE));
			break;
			
		case 65:
			canvas.add(new PathShape("R 25 152 142 13", BASE_STYLE));
			canvas.add(new PathShape("M 30 135 L 162 135", WIRE_STYLE));
			canvas.add(new PathShape("M 30 141 L 162 141", WIRE_STYLE));
			canvas.add(new PathShape("M 30 147 L 162 147", WIRE_STYLE));
			canvas.add(new PathShape("M 0 120 L 20 120 L 150 130", WIRE_STYLE));
			break;
		
		// Case 66 draws a BASE_STYLE strip, then nine COIL_STYLE "a" entries, three at each x of
		// 51, 96 and 141, with third numbers 10, 18 and 26, and finally the full horizontal wire.
		case 66:
			canvas.add(new PathShape("R 25 80 142 50",BASE_STYLE));
			// p is declared inside case 66 but stays in scope for the cases below it in the same
			// switch block. Java treats it as unassigned there, which is why case 67 assigns it
			// before use. Moving this declaration into braces or out of case 66 would stop case 67
			// from compiling.
			PenStyle p = COIL_STYLE;
	        canvas.add(new PathShape("a 51 80 10 -60 -60", p));
	        canvas.add(new PathShape("a 51 80 18 -60 -60", p));
	        canvas.add(new PathShape("a 51 80 26 -60 -60", p));
	        canvas.add(new PathShape("a 96 80 10 -60 -60", p));
	        canvas.add(new PathShape("a 96 80 18 -60 -60", p));
	        canvas.add(new PathShape("a 96 80 26 -60 -60", p));
	        canvas.add(new PathShape("a 141 80 10 -60 -60", p));
	        canvas.add(new PathShape("a 141 80 18 -60 -60", p));
	        canvas.add(new PathShape("a 141 80 26 -60 -60", p));
	        canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			break;
		
		case 67:
			canvas.add(new PathShape("R 25 80 142 80",BASE_STYLE));
	        p = COIL_STYLE;
	        canvas.add(new PathShape("M 50 90 Q 53 92.5 53 95 Q 53 97.5 50 100 Q 47 102.5 47 105 Q 47 107.5 50 110 ", p));
	        canvas.add(new PathShape("M 50 130 Q 53 132.5 53 135 Q 53 137.5 50 140 Q 47 142.5 47 145 Q 47 147.5 50 150 ", p));
			canvas.add(new PathShape("M 81 90 Q 84 92.5 84 95 Q 84 97.5 81 100 Q 78 102.5 78 105 Q 78 107.5 81 110 ", p));
	        canvas.add(new PathShape("M 81 130 Q 84 132.5 84 135 Q 84 137.5 81 140 Q 78 142.5 78 145 Q 78 147.5 81 150 ", p));
			canvas.add(new PathShape("M 111 90 Q 114 92.5 114 95 Q 114 97.5 111 100 Q 108 102.5 108 105 Q 108 107.5 111 110 ", p));
	        canvas.add(new PathShape("M 111 130 Q 114 132.5 114 135 Q 114 137.5 111 140 Q 108 142.5 108 145 Q 108 147.5 111 150 ", p));
	        canvas.add(new PathShape("M 142 90 Q 145 92.5 145 95 Q 145 97.5 142 100 Q 139 102.5 139 105 Q 139 107.5 142 110 ", p));
	        canvas.add(new PathShape("M 142 130 Q 145 132.5 145 135 Q 145 137.5 142 140 Q 139 142.5 139 145 Q 139 147.5 142 150 ", p));
	        canvas.add(new PathShape("M 0 120 L 192 120", WIRE_STYLE));
			break;
			
		case 68:
			s = PART_STYLE;
			canvas.add(new PathShape("O 45 17 50", s));
			canvas.add(new PathShape("O 97 17 50", s));
			canvas.add(new PathShape("O 45 69 50", s));
			canvas.add(new PathShape("O 45 121 50", s));
			canvas.add(new PathShape("M 96 0 L 96 42 Q 94 66 70 68 Q 46 68 44 94 Q 46 118 68 120 L 192 120", WIRE_STYLE));
			break;
			
		// Each COIL_STYLE O entry is 2 to the right and 2 lower than a PART_STYLE one and 4
		// smaller, for example 28,128,36 and then 30,130,32. The six wire strings meet end to end
		// at 46,166, 71,82, 96,166, 121,82 and 146,166.
		case 69:
			s = PART_STYLE;
			canvas.add(new PathShape("O 10 122 14", s));
			canvas.add(new PathShape("O 28 128 36", s));
			canvas.add(new PathShape("O 53 84 36", s));
			canvas.add(new PathShape("O 78 128 36", s));
			canvas.add(new PathShape("O 103 84 36", s));
			canvas.add(new PathShape("O 128 128 36", s));
			canvas.add(new PathShape("O 168 122 14", s));
			s = COIL_STYLE;
			canvas.add(new PathShape("O 30 130 32", s));
			canvas.add(new PathShape("O 55 86 32", s));
			canvas.add(new PathShape("O 80 130 32", s));
			canvas.add(new PathShape("O 105 86 32", s));
			canvas.add(new PathShape("O 130 130 32", s));
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 17 120 Q 26 120 26 130 L 26 146 Q 28 165 46 166", s));
			canvas.add(new PathShape("M 46 166 Q 57 166 62.6 157.1 Q 68 150 64.5 138.3 L 52.5 109.7 Q 49 98 54.3 90.9 Q 60 82 71 82 ", s));
			canvas.add(new PathShape("M 96 166 Q 85 166 79.4 157.1 Q 74 150 77.5 138.3 L 89.5 109.7 Q 93 98 87.7 90.9 Q 82 82 71 82 ", s));
			canvas.add(new PathShape("M 96 166 Q 107 166 112.6 157.1 Q 118 150 114.5 138.3 L 102.5 109.7 Q 99 98 104.3 90.9 Q 110 82 121 82 ", s));
			canvas.add(new PathShape("M 146 166 Q 135 166 129.4 157.1 Q 124 150 127.5 138.3 L 139.5 109.7 Q 143 98 137.7 90.9 Q 132 82 121 82 ", s));
			canvas.add(new PathShape("M 146 166 Q 165 165 166 146 L 166 130 Q 166 120 175 120 L 192 120", s));
			break;
			
		// The horizontal wire is split into two runs with a gap from x 95 to 100, where the
		// ACCENT_STYLE polygon starts at x 96.
		case 70:
			canvas.add(new PathShape("M 60 123 L 96 123 L 96 125 L 132 125 L 142 180 L 50 180 Z", PART_STYLE));
			canvas.add(new PathShape("M 96 117 L 96 70 L 103 70 L 103 110 Z", ACCENT_STYLE));
			s = WIRE_STYLE;
			canvas.add(new PathShape("M 0 120 L 95 120", s));
			canvas.add(new PathShape("M 100 120 L 192 120", s));
			break;
			
		// Cases 71 and 72 add the same triangle and the same two EXCLAMATION_STYLE shapes. Only
		// the triangle's style differs: WARNING_FILL_STYLE here and ALARM_FILL_STYLE in case 72.
		case 71:
			canvas.add(new PathShape("M 96 186 L 156 186 Q 176 186 166 168.5 L 106 63.5 Q 96 46 86 63.5 L 26 168.5 Q 16 186 36 186 L 96 186", WARNING_FILL_STYLE));
			s = EXCLAMATION_STYLE;
			canvas.add(new PathShape("M 100 166 B 100 168.209 98.209 170 96 170 B 93.791 170 92 168.209 92 166 B 92 163.791 93.791 162 96 162 B 98.209 162 100 163.791 100 166 Z", s));
			canvas.add(new PathShape("M 96 146 L 92 102 B 92 82 100 82 100 102 Z", s));
			break;
			
		case 72:
			canvas.add(new PathShape("M 96 186 L 156 186 Q 176 186 166 168.5 L 106 63.5 Q 96 46 86 63.5 L 26 168.5 Q 16 186 36 186 L 96 186", ALARM_FILL_STYLE));
			s = EXCLAMATION_STYLE;
			canvas.add(new PathShape("M 100 166 B 100 168.209 98.209 170 96 170 B 93.791 170 92 168.209 92 166 B 92 163.791 93.791 162 96 162 B 98.209 162 100 163.791 100 166 Z", s));
			canvas.add(new PathShape("M 96 146 L 92 102 B 92 82 100 82 100 102 Z", s));
			break;
			
		// The two large codes sit far outside the 0 to 72 run. Each starts with the same
		// ICON_BACKGROUND_STYLE S entry and then adds ICON_STYLE shapes on top.
		case 268435457:
			canvas.add(new PathShape("S 50 80 90 90 20 20", ICON_BACKGROUND_STYLE));
			s = ICON_STYLE;
			canvas.add(new PathShape("S 80 100 30 50 10 10", s));
			canvas.add(new PathShape("S 85 106 20 7 5 5", s));
			canvas.add(new PathShape("S 87 120 16 24 5 5", s));
			break;
			
		case 268435458:
			canvas.add(new PathShape("S 50 80 90 90 20 20", ICON_BACKGROUND_STYLE));
			s = ICON_STYLE;
			canvas.add(new PathShape("M 80 100 L 80 140 L 120 120 Z", s));
			canvas.add(new PathShape("M 60 100 L 70 100 L 70 110 L 80 110", s));
			canvas.add(new PathShape("M 60 140 L 70 140 L 70 130 L 80 130", s));
			canvas.add(new PathShape("M 60 155 L 100 155 L 100 130", s));
			canvas.add(new PathShape("M 120 120 L 130 120", s));
			break;
			
		// Any number without a case, including negative numbers and 73 and above, except the two
		// large codes, lands here. For example, renderer 80 places the text at 96,150 and logs
		// "Unknown graphic tile renderer 80".
		default:
			canvas.add(new TextItem("<unknown>", 96, 150, 160, 1, 20, 0));
	        SavvyPanel.logInfo("Unknown graphic tile renderer " + symbol);
		}
	}
	
	// renderer 55 is the date/time tile
	public static GroupTile create(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter) {
		// Only renderer 55 is routed to DateTimePanel, because case 55 of addGraphics adds
		// nothing. Calling the constructor directly with 55 skips this choice.
		if (renderer == 55) {
			return new DateTimePanel(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
		}
		// Every other number, known or not, becomes a plain GroupTile. Unknown numbers then show
		// the "<unknown>" text from addGraphics.
		return new GroupTile(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}
	
	@Override
	public void onDeselect() {
        // Only link tiles do anything on deselect. hasPasscode() is tested before
        // asksToConfirm(), so if both are true the password path wins. If neither holds, the tile
        // navigates to state directly.
        if (isLink()) {
            if (hasPasscode()) {
                // mode is passed only on this branch, and toString reports a non-zero mode as
                // "with password".
                SavvyPanel.openWithPasscode(this, state, mode);
            } else if (asksToConfirm()) {
                SavvyPanel.openWithConfirm(this, state);
            } else {
                SavvyPanel.navigate(state);
            }
        }
    }
	
	@Override
    public void refresh() {
		// Reads the field once, so the null test and the formatting call below use the same
		// reference.
		DeviceParameter p = parameter;
        if (p != null) {
            // label is created by populate only after the same parameter null check. Tiles without a
            // parameter therefore never touch it here. The text is set before super.refresh() runs.
            label.setText(p.formatValue(p.getCachedValue(), true, true));
        }
        // Runs whether or not a parameter is set, so the base refresh still happens for tiles that
        // show only a symbol.
        super.refresh();
    }
	
	@Override
	protected void populate(ShapeGroup canvas) {
		// isLink() is the same test that toString uses to report "Link Tile". It is read once
		// here, so the top panel and the placement of the name below both follow one answer.
		boolean link = isLink();
		if (link) {
			// link tile: panel with the name of the target page
			canvas.add(fillPart = new PathShape("S 30 37.5 132 165 20 20", Tile.LINK_PANEL_STYLE));
			// The page name comes from the same state value that onDeselect and onHide navigate
			// to, and it is placed at y 25, above the symbol.
			canvas.add(new TextItem(SavvyPanel.getPageNameOrDefault(state, false), 96, 25, 160, 1, 20, 0));
		}
		// The symbol is added for every tile, link or not and with or without a parameter.
		// Renderer 55 adds nothing here.
		addGraphics(canvas, renderer);
		
		// Without a parameter the tile has only its symbol, plus the link panel if it is a link tile.
		// hoverBorder, label and frame are then not set by this method.
		if (parameter == null) {
			return;
		}
		
		// A link tile already has its page name at the top, so the parameter name goes in a
		// smaller box lower down, starting at y 175. Other tiles put it at the top, starting at y
		// 20.
		if (link) {
			canvas.add(new PathShape("S 40 175 112 20 10 10", Tile.LABEL_BOX_STYLE));
			canvas.add(new TextItem(parameter.getName(), 96, 188, 100, 1, 14, 0));	
		} else {
			canvas.add(new PathShape("S 30 20 132 30 10 10", Tile.LABEL_BOX_STYLE));
			canvas.add(new TextItem(parameter.getName(), 96, 42, 120, 1, 20, 0));
		}
		
		// hoverBorder, label and frame are stored in fields for later use. All three are set only
		// when parameter is non-null.
		canvas.add(hoverBorder = new PathShape("S 30 190 132 30 10 10", Tile.LABEL_BOX_STYLE));
		// label is created with no text. refresh fills it with the formatted cached value each
		// time it runs.
		canvas.add(label = new TextItem(96, 212, 120, 1, 22, 0));
		// frame uses WARNING_ICON_STYLE and holds three subpaths in one string: a closed triangle
		// from 96,196, a short stroke from y 203 to 207, and a very short stroke at y 210.
		canvas.add(frame = new PathShape("M 96 196 L 106 213 L 86 213 L 96 196 M 96 203 L 96 207 M 96 210 L 96 210.1",Tile.WARNING_ICON_STYLE));
	}
	
	@Override
	public String toString() {
		if (isLink()) {
			// state is printed in decimal and again in upper-case hex. For example, column 2, row
			// 3, kind 1, renderer 0, state 300 and mode 0 give "Link Tile (2, 3)@1, with renderer
			// 0 and link to 300 (0x12C) ".
			return "Link Tile (" + column + ", " + row + ")@" + kind + ", with renderer " + renderer + " and link to " + state + " (0x" + Integer.toHexString(state).toUpperCase() + ") " + (mode == 0 ? "" : " with password " + mode);
		} else {
			// The non-link form leaves out state and mode, since only link tiles use them.
			return "Graphic Tile (" + column + ", " + row + ")@" + kind + ", with renderer " + renderer;
		}
	}
	
	@Override
    public boolean needsRedraw() {
        // Returns false for every GroupTile whatever parameter or state holds, unless a subclass
        // overrides it.
        return false;
	}
	
	@Override
    public void onHide() {
    	// Hiding a link tile always navigates straight to state. Unlike onDeselect, it skips the
    	// hasPasscode and asksToConfirm branches, so no password step is taken. Non-link tiles do
    	// nothing.
    	if (isLink()) {
    		// This is the same call onDeselect makes when neither hasPasscode nor asksToConfirm is
    		// true.
    		SavvyPanel.navigate(state);
    	}
    }
}
