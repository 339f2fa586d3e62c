/*
 * Builds the settings menus as a family of nested screens that share one private constructor: a
 * heading, a footer with optional cancel and OK buttons wired to onCancel and onApply, and a body
 * panel that the overridden a6 fills. Navigation runs through the static show methods, each of
 * which builds a brand-new screen and calls wb or gb on it, so no widgets carry over from an
 * earlier visit. Button handlers usually call u8 and then a show method to move on. Unless a
 * subclass overrides them, cancel runs u8 and rebuilds Settings, and apply runs u8 alone. Values
 * are read and written through r0.u_2 under string keys. Discovery sets keep a slash-delimited
 * name list in DISCOVERY_NAMES, with each set's address list under DISCOVERY_SET_ plus its name.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

// a screen containing a menu of options to be chosen
//
public abstract class MenuScreen extends f1.s_2
	{
	// fonts shared by all menu items
	//
	private static final f1.w_2 bodyFont	= TextItem.getFont( 1, 40 );
	private static final f1.w_2 optionFont	= TextItem.getFont( 3, 32 );
	private static final f1.w_2 headingFont	= TextItem.getFont( 2, 40 );
	/**
	 * smallFont and noteFont are requested with the same arguments (0, 24) but are separate
	 * fields, so labels and notes can be restyled independently.
	 */
	private static final f1.w_2 smallFont	= TextItem.getFont( 0, 24 );
	private static final f1.w_2 noteFont	= TextItem.getFont( 0, 24 );
	private static final f1.w_2 warningFont	= TextItem.getFont( 1, 24 );
	private static final f1.w_2 logFont	= TextItem.getFont( 4, 24 );

	// portions of the menu screen that get filled in by
	// subclasses
	//
	private f1.q_2 body;

	/**
	 * The file name is passed to the current device's exportSettings. When no device is current,
	 * nothing happens.
	 */
	private static void exportSettings( String fileName )
		{
		Device dev = SavvyPanel.currentDevice();
		if( dev != null )
			dev.exportSettings( fileName );
		}

	// return names/addresses of manually-entered discovery sets
	//
	private static ArrayList<MenuScreen.DiscoverySet> discoverySets()
		{
		// Names come from DISCOVERY_NAMES split on '/'. StringTokenizer drops empty pieces, so a
		// leading, trailing or doubled slash such as "/a//b/" still yields just a and b.
		ArrayList<MenuScreen.DiscoverySet> sets = new ArrayList<MenuScreen.DiscoverySet>();

		StringTokenizer st =
			new StringTokenizer(
				r0.u_2.d( "DISCOVERY_NAMES", "" ),
				"/"
				);
		while( st.hasMoreTokens() )
			{
			String name = st.nextToken();
			String addrs =
				r0.u_2.d(
					"DISCOVERY_SET_" + name,
					""
					);
			// A set whose stored addresses fail validateAddresses is left out of the result
			// without any message, so a name can sit in DISCOVERY_NAMES yet not appear on the
			// discovery or delete screens.
			String err = validateAddresses( addrs );
			if( err == null )
				sets.add(
					new MenuScreen.DiscoverySet(
						name,
						addrs,
						true
						)
					);
			}

		return sets;
		}

	static void showAbout()
		{
		// Building a new screen on each call means anything a screen reads in its constructor,
		// such as r0.u_2 values or the file list, is current on every visit.
		new MenuScreen.AboutScreen().wb( "Center", true );
		}

	static void showAddDiscovery()
		{
		new MenuScreen.AddDiscoveryScreen().wb( "Center", true );
		}

	static void showAddPassword()
		{
		new MenuScreen.AddPasswordScreen().wb( "Center", true );
		}

	static void showDeleteDiscovery()
		{
		new MenuScreen.DeleteDiscoveryScreen().wb( "Center", true );
		}

	static void showDeleteFile()
		{
		new MenuScreen.DeleteFileScreen().wb( "Center", true );
		}

	static void showDeviceDirectory()
		{
		// The device directory and the console log call gb with four 100 arguments instead of the
		// wb( "Center", true ) used by every other screen.
		new MenuScreen.DeviceDirectoryScreen().gb( 100, 100, 100, 100 );
		}

	static void showDiscovery()
		{
		new MenuScreen.DiscoveryScreen().wb( "Center", true );
		}

	/**
	 * Carries the name the user typed so the confirmation screen can export under that same name.
	 */
	static void showOverwrite( String name )
		{
		new MenuScreen.ExportOverwriteScreen( name ).wb( "Center", true );
		}

	static void showExport()
		{
		new MenuScreen.ExportScreen().wb( "Center", true );
		}

	static void showNameFilter()
		{
		new MenuScreen.NameFilterScreen().wb( "Center", true );
		}

	static void showGeneral()
		{
		new MenuScreen.GeneralScreen().wb( "Center", true );
		}

	static void showHomePassword()
		{
		new MenuScreen.HomePasswordScreen().wb( "Center", true );
		}

	static void showImport()
		{
		new MenuScreen.ImportScreen().wb( "Center", true );
		}

	static void showImportExport()
		{
		new MenuScreen.ImportExportScreen().wb( "Center", true );
		}

	static void showInitialPage()
		{
		new MenuScreen.InitialNamePageScreen().wb( "Center", true );
		}

	static void showConsoleLog()
		{
		new MenuScreen.ConsoleLogScreen().gb( 100, 100, 100, 100 );
		}

	static void showLogo()
		{
		new MenuScreen.CustomLogoScreen().wb( "Center", true );
		}

	static void showPasswords()
		{
		new MenuScreen.PasswordsScreen().wb( "Center", true );
		}

	static void showConfirmOverwrite(
		String name,
		ArrayList<ParameterEntry> entries
		)
		{
		// The entries list is handed on, not reloaded, so a later back from the confirmation
		// screen can reopen the paste screen with it.
		new MenuScreen.OverwriteConfirmScreen( name, entries ).wb( "Center", true );
		}

	static void showPaste( ArrayList<ParameterEntry> entries )
		{
		new MenuScreen.PasteScreen( entries ).wb( "Center", true );
		}

	static void showPresence()
		{
		new MenuScreen.PresenceScreen().wb( "Center", true );
		}

	static void showShare()
		{
		new MenuScreen.ShareScreen().wb( "Center", true );
		}

	static void showSettings()
		{
		new MenuScreen.SettingsScreen().wb( "Center", true );
		}

	// return an error message if the sting can't be used as
	// space-delimited list of IP address.  return null if it
	// can be.
	//
	public static String validateAddresses( String addrs )
		{
		// Uses StringTokenizer's default delimiters (space, tab, newline, carriage return, form
		// feed), so addresses may be separated by any run of whitespace.
		StringTokenizer adrst =
			new StringTokenizer( addrs );
		String err = null;

		// A blank or all-whitespace string gives zero tokens and is rejected before any address is
		// parsed.
		if( adrst.countTokens() < 1 )
			err = "IP addresses must not be empty";

		while( err == null && adrst.hasMoreTokens() )
			{
			String adr = adrst.nextToken();
			try	{
				// Only whether parseIp throws matters. Its result is discarded, and an Exception
				// of any type counts as a failure.
				EthernetComms.parseIp( adr );
				}
			catch( Exception ex )
				{
				err = "invalid IP address: " + adr;
				}
			}

		return err;
		}

	/**
	 * This is the default cancel for screens that don't override it, for example About, General,
	 * Discovery and Console Log. u8 runs first and then Settings is rebuilt, which gives those
	 * screens their way back to the settings menu.
	 */
	void onCancel()
		{
		u8();
		MenuScreen.showSettings();
		}

	/**
	 * The default apply only calls u8. Screens that store values override it, and the ones that
	 * validate input call SavvyPanel.signalError instead of u8 when the check fails.
	 */
	void onApply()
		{
		u8();
		}

	// add items to the body panel rather than to the screen itself
	//
	@Override
	public f1.q_2 a6( f1.n_2 wid )
		{
		// body is null until the last steps of the constructor, so forwarding would throw if a6
		// ran before that. Java runs the super constructor before any subclass field initializer
		// or constructor body, so every subclass call to a6 comes after body is set. The method
		// returns this rather than body.
		body.a6( wid );
		return this;
		}

	/**
	 * The constructor is private, so only the screens nested in this class can extend MenuScreen.
	 * A null cancelTitle or okTitle still creates that button, with empty text, and passes false
	 * to C5.
	 */
	private MenuScreen( String title, String cancelTitle, String okTitle )
		{
		super( new k1.a_2() );

		// The heading goes in through na, not a6, because a6 would forward to body, which has not
		// been created yet.
		na( new MenuScreen.Heading( title ) );

		MenuScreen.MenuButton cancel =
			new MenuScreen.MenuButton( ( cancelTitle == null ? "" : cancelTitle ) );
		// The handlers call onCancel and onApply through this, so a subclass override takes effect
		// even though the buttons are created in the base constructor.
		cancel.K6( evt -> onCancel() );
		cancel.C5( cancelTitle != null );
		MenuScreen.MenuButton ok =
			new MenuScreen.MenuButton( ( okTitle != null ? okTitle : "" ) );
		ok.K6( evt -> onApply() );
		ok.C5( okTitle != null );

		// Cancel sits at West and OK at East of a footer placed South, with body filling Center.
		f1.q_2 foot = new f1.q_2( new k1.a_2() );
		foot.b6( "West", cancel );
		foot.b6( "East", ok );
		b6( "South", foot );

		// body is assigned last. Everything that subclasses add with a6 lands in this panel after
		// super has returned.
		body = new f1.q_2( new k1.b_2( 2 ) );
		body.R7( false );
		body.S7( false );
		b6( "Center", body );
		
		}

	// inner classes to eliminate boilerplate styling code
	//

	// inner class for customized text size
	//
	private static class WideTextField extends f1.w0_2
		{
		WideTextField( int width )
			{
			// Differs from TextField only in using smallFont instead of bodyFont.
			// AddDiscoveryScreen uses it for the address list.
			super( width );
			L0().j0( 1 );
			L0().Q0( MenuScreen.smallFont );
			L0().A0( 0xffffff );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			}
		}

	// inner class for customized text size
	//
	private static class TextField extends f1.w0_2
		{
		TextField( int width )
			{
			super( width );
			L0().j0( 1 );
			L0().Q0( MenuScreen.bodyFont );
			L0().A0( 0xffffff );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			}
		}

	// inner class for customized selectable item menu item
	//
	private static class SelectableItem extends f1.o0_2
		{
		SelectableItem( String s )
			{
			super( s );
			L0().j0( 1 );
			L0().Q0( MenuScreen.bodyFont );
			L0().A0( 0xffffff );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			L0().I0( null );
			}
		}

	// inner class for customized single-line log line
	//
	private static class LogLine extends j0.i_2
		{
		LogLine( String s )
			{
			// Used both for console log lines and for device directory rows. The font is set
			// through b8() rather than L0(), as the note and warning labels also do.
			super( s );
			L0().A0( 0xffffff );
			L0().b1( 10, 10, 10, 10 );
			L0().s1( 10, 10, 10, 10 );
			L0().I0( null );
			e8( 1 );
			b8().Q0( MenuScreen.logFont );
			}
		}

	// inner class for notes with icon (warning)
	//
	private static class WarningLabel extends j0.i_2
		{
		WarningLabel( String s )
			{
			super( s );
			// Loads the warning icon again for every label created, then applies the colour
			// 0xffaa00 through both L0() and b8().
			o( SavvyPanel.loadImage( "alarm-orange.png" ) );
			L0().A0( 0xffaa00 );
			L0().b1( 10, 10, 10, 10 );
			L0().s1( 10, 10, 10, 10 );
			L0().I0( null );
			e8( 1 );
			b8().Q0( MenuScreen.warningFont );
			b8().A0( 0xffaa00 );
			}
		}

	// inner class for notes that note take up whole screen
	//
	private static class NoteLabel extends j0.i_2
		{
		NoteLabel( String s )
			{
			super( s );
			L0().A0( 0xffffff );
			L0().b1( 10, 10, 10, 10 );
			L0().s1( 10, 10, 10, 10 );
			L0().I0( null );
			e8( 1 );
			b8().Q0( MenuScreen.noteFont );
			}
		}

	// inner class for customized check box
	//
	private static class CheckBox extends f1.k_2
		{
		CheckBox( String s )
			{
			super( s );
			L0().j0( 1 );
			L0().Q0( MenuScreen.bodyFont );
			L0().A0( 0xffffff );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			L0().I0( null );
			}
		}

	// inner class for customized menu item
	//
	private static class LinkButton extends f1.f_2
		{
		LinkButton( String s, boolean enabled )
			{
			// The enabled flag is passed to O4 and also decides whether I0( null ) is applied.
			// AboutScreen passes its phone capability check here.
			super( s );
			L0().j0( 4 );
			L0().A0( 0xffffff );
			L0().b1( 10, 10, 10, 10 );
			L0().s1( 10, 10, 10, 10 );
			if( !enabled ) L0().I0( null );
			L0().Q0( MenuScreen.optionFont );
			O4( enabled );
			}
		}

	// inner class for customized file entries
	//
	private static class FileEntry extends f1.f_2
		{
		FileEntry( String s )
			{
			super( s );
			L0().j0( 1 );
			L0().Q0( MenuScreen.bodyFont );
			L0().A0( 0xf0f0f0 );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			L0().I0( null );
			}
		void setSelected( boolean sel )
			{
			// Selection is shown only through colour: 0xadd8e6 when selected and the default
			// 0xf0f0f0 otherwise, followed by v4(). The owning screen tracks which entry is
			// selected; the entry itself keeps no flag.
			L0().A0( ( sel ? 0xadd8e6 : 0xf0f0f0 ) );
			v4();
			}
		}

	// inner class for customized button menu item
	//
	private static class MenuButton extends f1.f_2
		{
		MenuButton( String s )
			{
			// Footer buttons and navigation buttons share this style, which uses 0xe0e0e0 where
			// most other items use 0xffffff.
			super( s );
			L0().j0( 1 );
			L0().Q0( MenuScreen.bodyFont );
			L0().A0( 0xe0e0e0 );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			L0().I0( null );
			}
		}

	// inner class for customized label menu item
	//
	private static class Label extends f1.g0_2
		{
		Label( String s )
			{
			super( s );
			L0().j0( 4 );
			L0().A0( 0xffffff );
			L0().b1( 10, 10, 10, 10 );
			L0().s1( 10, 10, 10, 10 );
			L0().I0( null );
			L0().Q0( MenuScreen.smallFont );
			}
		}

	// inner class for customized heading menu item
	//
	private static class Heading extends f1.g0_2
		{
		Heading( String s )
			{
			super( s );
			L0().j0( 1 );
			L0().Q0( MenuScreen.headingFont );
			L0().A0( 0xffffff );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			L0().I0( null );
			}
		}

	// inner class for share file screen
	//
	private static class ShareScreen extends MenuScreen
		{
		/**
		 * Stays null when no files exist. selectFile can only be reached through file entries, and
		 * those exist only in the branch that also creates shareOutput.
		 */
		private j0.f_2 shareOutput = null;
		private MenuScreen.FileEntry selectedFile = null;

		/**
		 * Overrides the default so that cancel runs u8 only and does not rebuild Settings.
		 */
		@Override
		void onCancel()
			{
			u8();
			}

		void selectFile( MenuScreen.FileEntry entry )
			{
			// Tapping the selected entry again clears the selection, and tapping a different one
			// moves it after unmarking the old one. Example: tapping A, then B, then B again
			// leaves nothing selected.
			if( entry == selectedFile )
				{
				selectedFile.setSelected( false );
				selectedFile = null;
				}
			else 
				{
				if( selectedFile != null )
					selectedFile.setSelected( false );
				selectedFile = entry;
				selectedFile.setSelected( true );
				}

			if( selectedFile != null )
				{
				// The chosen file is read in full on each selection. When reading gives null, O4(
				// false ) is applied and the text set earlier through o7 is left as it was.
				String data = SavvyPanel.readExportFileAsString( selectedFile.d6() );
				if( data != null )
					{
					shareOutput.o7( data );
					shareOutput.O4( true );
					}
				else
					shareOutput.O4( false );
				}
			else
				shareOutput.O4( false );
			}

		private ShareScreen()
			{
			super( "Share File", "cancel", null );

			// The file list is read once, when the screen is built, so a file added later appears
			// only after the screen is opened again.
			ArrayList<String> names = SavvyPanel.fileNames();
			if( names.isEmpty() )
				{
				a6( new MenuScreen.Label( "no files found" ) );
				a6( new MenuScreen.Label( " " ) );
				}
			else	{
				f1.q_2 panel = new f1.q_2( new k1.b_2( 2 ) );
				panel.S7( true );
				for( String nm : names )
					{
					MenuScreen.FileEntry fe = new MenuScreen.FileEntry( nm );
					fe.K6( evt -> selectFile( fe ) );
					panel.a6( fe );
					}

				shareOutput = new j0.f_2();
				shareOutput.C6( "share" );
				// shareOutput starts with O4( false ) and gets true only after a readable file is
				// chosen.
				shareOutput.O4( false );

				a6( panel );
				a6( new MenuScreen.Label( "choose file" ) );
				a6( new MenuScreen.Label( " " ) );
				a6( shareOutput );
				a6( new MenuScreen.Label( " " ) );
				}
			}
		}

	// inner class for delete file screen
	//
	private static class DeleteFileScreen extends MenuScreen
		{
		private MenuScreen.FileEntry selectedFile = null;

		@Override
		void onCancel()
			{
			u8();
			}

		@Override
		void onApply()
			{
			// u8 runs before the deletion. The entry's text is passed through
			// SavvyPanel.prefixedKey before r0.v_2.g().c receives it.
			u8();
			if( selectedFile != null )
				{
				String fullName =
					SavvyPanel.prefixedKey( selectedFile.d6() );

				r0.v_2.g().c( fullName );
				}
			// Reopening builds a new DeleteFileScreen, so the list is read again from
			// SavvyPanel.fileNames() and no entry starts selected. This also happens when nothing
			// was selected.
			MenuScreen.showDeleteFile();
			}

		void selectFile( MenuScreen.FileEntry entry )
			{
			// Uses the same toggle rule as ShareScreen, but selecting a file shows no preview.
			if( entry == selectedFile )
				{
				selectedFile.setSelected( false );
				selectedFile = null;
				}
			else 
				{
				if( selectedFile != null )
					selectedFile.setSelected( false );
				selectedFile = entry;
				selectedFile.setSelected( true );
				}
			}

		private DeleteFileScreen()
			{
			super( "Delete File", "cancel", "delete" );

			ArrayList<String> names = SavvyPanel.fileNames();
			if( names.isEmpty() )
				{
				a6( new MenuScreen.Label( "no files found" ) );
				a6( new MenuScreen.Label( " " ) );
				}
			else	{
				f1.q_2 panel = new f1.q_2( new k1.b_2( 2 ) );
				panel.S7( true );
				for( String nm : names )
					{
					MenuScreen.FileEntry fe = new MenuScreen.FileEntry( nm );
					fe.K6( evt -> selectFile( fe ) );
					panel.a6( fe );
					}
				a6( panel );
				a6( new MenuScreen.Label( "choose file" ) );
				}
			}
		}

	// inner class for overwite confirmation screen
	//
	private static class OverwriteConfirmScreen extends MenuScreen
		{
		private final String fileName;
		private ArrayList<ParameterEntry> entries;

		@Override
		void onCancel()
			{
			u8();
			// The clipboard entries travel back with the screen, so they do not need to be read
			// again.
			MenuScreen.showPaste( entries );
			}

		@Override
		void onApply()
			{
			u8();
			// Writes under the name typed on the paste screen without checking fileExists a second
			// time, using the entries captured when that screen was opened.
			SavvyPanel.writeFile( fileName, entries );
			}

		private OverwriteConfirmScreen(
			String name,
			ArrayList<ParameterEntry> entries
			)
			{
			super( "Confirm", "back", "overwrite" );
			fileName = name;
			this.entries = entries;
			a6( new MenuScreen.Label( name + " exists.  Overwrite?" ) );
			}
		}

	// inner class for text entry screen to write settings to a disk file
	//
	private static class PasteScreen extends MenuScreen
		{
		/**
		 * The list comes from ImportExportScreen or OverwriteConfirmScreen and is passed along
		 * unchanged; it is never rebuilt here.
		 */
		private ArrayList<ParameterEntry> entries;
		private MenuScreen.TextField nameField;

		@Override
		void onCancel()
			{
			u8();
			}

		@Override
		void onApply()
			{
			String name = nameField.w6();
			// An existing name goes to the confirmation screen, carrying the entries with it.
			// Going back from there reopens this screen with the same entries, but the typed
			// name is gone.
			if( SavvyPanel.fileExists( name ) )
				{
				u8();
				MenuScreen.showConfirmOverwrite( name, entries );
				}
			else	{
				u8();
				// A name that doesn't exist yet is written at once, with no confirmation step.
				SavvyPanel.writeFile( name, entries );
				}
			}

		private PasteScreen( ArrayList<ParameterEntry> entries )
			{
			super( "Paste to File", "cancel", "paste" );
			this.entries = entries;
			nameField = new MenuScreen.TextField( 12 );

			a6( new MenuScreen.WarningLabel( "Ensure pasted data matches device type" ) );
			a6( new MenuScreen.Label( " " ) );
			a6( nameField );
			a6( new MenuScreen.Label( "file name" ) );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for import from file screen
	//
	private static class ImportScreen extends MenuScreen
		{
		private MenuScreen.FileEntry selectedFile = null;

		@Override
		void onCancel()
			{
			u8();
			}

		@Override
		void onApply()
			{
			// u8 runs first. An import happens only when a file is selected, parseExportFile
			// returns non-null and a device is current. If any of these fails, nothing is imported
			// and signalError is not called.
			u8();
			if( selectedFile != null )
				{
				ArrayList<ParameterEntry> contents =
					SavvyPanel.parseExportFile( selectedFile.d6() );
				Device dev = SavvyPanel.currentDevice();
				if( contents != null && dev != null )
					dev.importSettings( contents );
				}
			}

		void selectFile( MenuScreen.FileEntry entry )
			{
			if( entry == selectedFile )
				{
				selectedFile.setSelected( false );
				selectedFile = null;
				}
			else 
				{
				if( selectedFile != null )
					selectedFile.setSelected( false );
				selectedFile = entry;
				selectedFile.setSelected( true );
				}
			}

		private ImportScreen()
			{
			super( "Import", "cancel", "import" );

			// The empty case reads "no suitable files found", but the list is the same
			// SavvyPanel.fileNames() that the share and delete screens use.
			ArrayList<String> names = SavvyPanel.fileNames();
			if( names.isEmpty() )
				{
				a6( new MenuScreen.Label( "no suitable files found" ) );
				a6( new MenuScreen.Label( " " ) );
				}
			else	{
				f1.q_2 panel = new f1.q_2( new k1.b_2( 2 ) );
				panel.S7( true );
				for( String nm : names )
					{
					MenuScreen.FileEntry fe = new MenuScreen.FileEntry( nm );
					fe.K6( evt -> selectFile( fe ) );
					panel.a6( fe );
					}
				// The warning and note labels are added only in the non-empty branch, so an empty
				// list shows neither.
				a6( new MenuScreen.WarningLabel( "WARNING: Importing has an immediate effect" ) );
				a6( new MenuScreen.NoteLabel( "NOTE: drive may need to be powered up" ) );
				a6( panel );
				a6( new MenuScreen.Label( "choose file" ) );
				a6( new MenuScreen.WarningLabel( "Dangerous voltages and rotating machinery may result" ) );
				}
			}
		}

	// inner class for overwrite confirmation screen
	//
	private static class ExportOverwriteScreen extends MenuScreen
		{
		private final String fileName;

		@Override
		void onCancel()
			{
			u8();
			// Back rebuilds the export screen, so the name typed there does not come back with it.
			MenuScreen.showExport();
			}

		@Override
		void onApply()
			{
			u8();
			// Exports under the existing name without a second fileExists check.
			MenuScreen.exportSettings( fileName );
			}

		private ExportOverwriteScreen( String name )
			{
			super( "Confirm", "back", "overwrite" );
			fileName = name;
			a6( new MenuScreen.Label( name + " exists.  Overwrite?" ) );
			}
		}

	// inner class for text entry screen to write settings to a disk file
	//
	private static class ExportScreen extends MenuScreen
		{
		private MenuScreen.TextField nameField;

		@Override
		void onCancel()
			{
			u8();
			}

		@Override
		void onApply()
			{
			String name = nameField.w6();
			// A name that already exists takes a detour through ExportOverwriteScreen. A new name
			// goes straight to exportSettings, which does nothing when no device is current.
			if( SavvyPanel.fileExists( name ) )
				{
				u8();
				MenuScreen.showOverwrite( name );
				}
			else	{
				u8();
				MenuScreen.exportSettings( name );
				}
			}

		private ExportScreen()
			{
			super( "Export", "cancel", "export" );
			nameField = new MenuScreen.TextField( 12 );
			a6( nameField );
			a6( new MenuScreen.Label( "file name" ) );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for import/export screen
	//
	private static class ImportExportScreen extends MenuScreen
		{
		@Override
		void onCancel()
			{
			u8();
			}

		private ImportExportScreen()
			{
			super( "Import/Export", "cancel", null );

			f1.f_2 export = new MenuScreen.MenuButton( "Export to File" );
			export.K6( evt ->
				{
				u8();
				MenuScreen.showExport();
				} );

			f1.f_2 imP = new MenuScreen.MenuButton( "Import from File" );
			imP.K6( evt ->
				{
				u8();
				MenuScreen.showImport();
				} );

			// Loaded once while the screen is built. The paste handler passes this same list on,
			// so the entries reflect the moment this screen opened, not the moment paste is
			// tapped.
			ArrayList<ParameterEntry> entries =
				ParameterEntry.loadAll();

			f1.f_2 paste = new MenuScreen.MenuButton( "Paste to File" );
			paste.K6( evt ->
				{
				u8();
				MenuScreen.showPaste( entries );
				} );

			f1.f_2 delete = new MenuScreen.MenuButton( "Delete File" );
			delete.K6( evt ->
				{
				u8();
				MenuScreen.showDeleteFile();
				} );

			f1.f_2 share = new MenuScreen.MenuButton( "Share File" );
			share.K6( evt ->
				{
				u8();
				MenuScreen.showShare();
				} );

			a6( export );
			a6( imP );
			a6( new MenuScreen.Label( " " ) );
			// Paste is offered only when loadAll returned a non-empty list; a null result just
			// leaves the button out.
			if( entries != null && !entries.isEmpty() ) a6( paste );
			a6( delete );
			a6( share );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for log viewer screen
	//
	private static class ConsoleLogScreen  extends MenuScreen
		{
		@Override
		void onApply()
			{
			// Apply hands the whole text from SavvyPanel.getLogText to f1.t_2.e0().v and does not
			// call u8. Back uses the default onCancel, which rebuilds Settings.
			f1.t_2.e0().v( SavvyPanel.getLogText() );
			}

		private ConsoleLogScreen()
			{
			super( "Console Log", "back", "copy" );

			f1.q_2 panel = new f1.q_2( new k1.b_2( 2 ) );
			panel.S7( true );
			// Each line from getLogLines becomes its own LogLine, and all of them are built at
			// once when the screen opens.
			for( String line : SavvyPanel.getLogLines() )
				{
				panel.a6( new MenuScreen.LogLine( line ) );
				}
			a6( panel );
			}
		}

	// inner class for custom logo screen
	//
	private static class CustomLogoScreen extends MenuScreen
		{
		private f1.g0_2 logoImage = new f1.g0_2();
		private MenuScreen.MenuButton rotateButton;
		private MenuScreen.MenuButton clearButton;

		// update the screen to reflect current setting of the custom
		// logo filename
		//
		final void refreshLogo()
			{
			// A null result means no custom logo is set. In that case rotate and clear get C5(
			// false ) and the wrench icon is shown in place of the logo. Qa() runs after the
			// widgets have changed.
			f1.b0_2 img = SavvyPanel.getCustomLogo();

			boolean vis = ( img != null );
			rotateButton.C5( vis );
			clearButton.C5( vis );
			logoImage.o( !vis ?
				SavvyPanel.getWrenchIcon()
				:
				img );
			Qa();
			}

		private CustomLogoScreen()
			{
			super( "Custom Tile Logo", "done", null );

			logoImage.L0().j0( 4 );
			logoImage.L0().A0( 0xffffff );
			logoImage.L0().b1( 10, 10, 10, 10 );
			logoImage.L0().s1( 10, 10, 10, 10 );
			logoImage.L0().I0( null );
			logoImage.o(
				SavvyPanel.getWrenchIcon()
				);

			// let the user pick an image and adopt it as the logo
			//
			f1.f_2 pickNewButton = new MenuScreen.MenuButton( "Pick New Logo" );
			// The picker result is used only when both it and its e() value are non-null. e() is
			// cast to String and given to setCustomLogo, and the screen then refreshes. A null
			// result changes nothing.
			pickNewButton.K6( evt -> f1.t_2.e0().d1( picked ->
				{
				if( picked != null && picked.e() != null )
					{
					SavvyPanel.setCustomLogo( (String)picked.e() );
					refreshLogo();
					}
				}, 0 ) );

			rotateButton = new MenuScreen.MenuButton( "Rotate Logo" );
			rotateButton.K6( evt ->
				{
				// Each tap passes 90 to rotateCustomLogo and then refreshes the image shown.
				SavvyPanel.rotateCustomLogo( 90 );
				refreshLogo();
				} );

			clearButton = new MenuScreen.MenuButton( "Clear Logo" );
			clearButton.K6( evt ->
				{
				// After deleteCustomLogo, refreshLogo finds no logo and falls back to the wrench
				// icon.
				SavvyPanel.deleteCustomLogo();
				refreshLogo();
				} );

			a6( logoImage );
			a6( new MenuScreen.Label( " " ) );
			a6( rotateButton );
			a6( clearButton );
			a6( pickNewButton );
			a6( new MenuScreen.Label( " " ) );
			// refreshLogo reads rotateButton and clearButton, so it has to run after both have
			// been created; calling it earlier in the constructor would throw.
			refreshLogo();
			}
		}

	// inner class for Presence Tag screen
	//
	private static class PresenceScreen extends MenuScreen
		{
		MenuScreen.CheckBox enableBox;
		MenuScreen.TextField tagField;

		@Override
		void onApply()
			{
			// The tag is parsed only when the box is checked. An unchecked box sets en false and
			// leaves ptag at 0, so a previously stored tag is replaced by 0.
			boolean en = enableBox.Y6();
			int ptag = 0;
			boolean ok = true;
			if( en )
				{
				try	{
					ptag = Integer.parseInt(
						tagField.w6()
						);
					// Accepts 0 through 255. "42" passes, "256" or "-1" fail the range test, and
					// "4x" or an empty field throw NumberFormatException; every one of these
					// failures sets ok to false.
					if( ptag < 0 || ptag > 255 )
						ok = false;
					}
				catch( NumberFormatException ex )
					{
					ok = false;
					}
				}

			if( ok )	{
				boolean wasEn =
					r0.u_2.f( "PRESENCE_ENABLE", false );
				int wasTag =
					r0.u_2.c( "PRESENCE_TAG", 0 );

				// Both keys are written together, and only when either the enable flag or the tag
				// differs from what is stored.
				if( wasEn != en || wasTag != ptag )
					{
					r0.u_2.k( "PRESENCE_ENABLE", en );
					r0.u_2.h( "PRESENCE_TAG", ptag );
					}
				u8();
				MenuScreen.showSettings();
				}
			else
				{
				// On failure neither u8 nor showSettings runs; signalError is the only response.
				SavvyPanel.signalError();
				}
			}

		private PresenceScreen()
			{
			super( "SavvyPanel Presence", "cancel", "apply" );

			boolean en = r0.u_2.f(
				"PRESENCE_ENABLE",
				false
				);
			int ptag = r0.u_2.c(
				"PRESENCE_TAG",
				0
				);
			enableBox = new MenuScreen.CheckBox( "Enable" );
			enableBox.l7( en );
			// The handler uses tagField, which is assigned a few lines below. This works because
			// the lambda reads the field only when the box is tapped. A checked box passes true to
			// O4 on the field and calls y4(); an unchecked one passes false and empties the field,
			// so re-enabling starts blank instead of restoring the stored tag.
			enableBox.K6( evt ->
				{
				tagField.O4( enableBox.Y6() );
				if( enableBox.Y6() )
					tagField.y4();
				else
					tagField.h7( "" );
				} );

			tagField = new MenuScreen.TextField( 3 );
			tagField.Y6( 2 );
			// A disabled setting shows an empty field instead of the stored tag.
			tagField.h7( ( en ? Integer.toString( ptag ) : "" ) );
			tagField.O4( en );

			a6( enableBox );
			a6( new MenuScreen.Label( " " ) );
			a6( tagField );
			a6( new MenuScreen.Label( "Presence Tag" ) );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for Home Button Password screen
	//
	private static class HomePasswordScreen extends MenuScreen
		{
		MenuScreen.CheckBox enableBox;
		MenuScreen.TextField passwordField;

		@Override
		void onApply()
			{
			boolean en = enableBox.Y6();
			int p = 0;
			boolean ok = true;
			if( en )
				{
				try	{
					p = Integer.parseInt(
						passwordField.w6()
						);
					// Same flow as PresenceScreen with a wider range: "65535" passes, while
					// "65536" or "-1" fail.
					if( p < 0 || p > 65535 )
						ok = false;
					}
				catch( NumberFormatException ex )
					{
					ok = false;
					}
				}

			if( ok )	{
				boolean wasEn =
					r0.u_2.f( "HOME_PASSWORD_ENABLE", false );
				int wasP =
					r0.u_2.c( "HOME_PASSWORD", 0 );

				// Writes both keys only when the enable flag or the number changed. An unchecked
				// box stores the number 0.
				if( wasEn != en || wasP != p )
					{
					r0.u_2.k( "HOME_PASSWORD_ENABLE", en );
					r0.u_2.h( "HOME_PASSWORD", p );
					}
				u8();
				MenuScreen.showSettings();
				}
			else
				{
				SavvyPanel.signalError();
				}
			}

		private HomePasswordScreen()
			{
			super( "Home Password", "cancel", "apply" );

			boolean en = r0.u_2.f(
				"HOME_PASSWORD_ENABLE",
				false
				);
			int p = r0.u_2.c(
				"HOME_PASSWORD",
				0
				);
			enableBox = new MenuScreen.CheckBox( "Enable" );
			enableBox.l7( en );
			enableBox.K6( evt ->
				{
				passwordField.O4( enableBox.Y6() );
				if( enableBox.Y6() )
					passwordField.y4();
				else
					passwordField.h7( "" );
				} );

			passwordField = new MenuScreen.TextField( 5 );
			passwordField.Y6( 2 );
			passwordField.h7( ( en ? Integer.toString( p ) : "" ) );
			passwordField.O4( en );

			a6( enableBox );
			a6( new MenuScreen.Label( " " ) );
			a6( passwordField );
			a6( new MenuScreen.Label( "Home Password" ) );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for initial name/page screen
	//
	private static class InitialNamePageScreen extends MenuScreen
		{
		MenuScreen.CheckBox enableBox;
		MenuScreen.TextField nameField;
		MenuScreen.TextField pageField;

		@Override
		void onApply()
			{
			boolean en = enableBox.Y6();
			String nm = "";
			int pnum = 0;
			boolean ok = true;
			// The name is read only after the page number has passed its check. A bad page leaves
			// nm as "", and ok being false stops anything from being written.
			if( en )	{
				try	{
					pnum = Integer.parseInt(
						pageField.w6()
						);
					if( pnum < 0 || pnum > 255 )
						ok = false;
					else
						nm = nameField.w6();
					}
				catch( NumberFormatException ex )
					{
					ok = false;
					}
				}

			if( ok )	{
				boolean wasEn =
					r0.u_2.f( "INITIAL_STATE_ENABLE", false );
				String wasNm = r0.u_2.d(
					"INITIAL_SYSTEM_NAME",
					""
					);
				int wasNum =
					r0.u_2.c( "INITIAL_PAGE", 0 );
					
				// The name is compared with equals. Any change to the enable flag, the name or the
				// page rewrites all three keys and calls invalidatePage.
				if( wasEn != en ||
					!wasNm.equals( nm ) ||
					wasNum != pnum )
					{
					r0.u_2.k( "INITIAL_STATE_ENABLE", en );
					r0.u_2.j( "INITIAL_SYSTEM_NAME", nm );
					r0.u_2.h( "INITIAL_PAGE", pnum );

					// current page is now stale
					//
					SavvyPanel.invalidatePage();
					}
				u8();
				MenuScreen.showSettings();
				}
			else
				{
				SavvyPanel.signalError();
				}
			}

		private InitialNamePageScreen()
			{
			super( "Initial Name & Page", "cancel", "apply" );

			boolean en =
				r0.u_2.f( "INITIAL_STATE_ENABLE", false );
			String nm =
				r0.u_2.d( "INITIAL_SYSTEM_NAME", "" );
			int pnum = r0.u_2.c( "INITIAL_PAGE", 0 );
			nameField = new MenuScreen.TextField( 12 );
			// When the setting is disabled, neither field gets the stored values and both get O4(
			// false ).
			if( en )
				nameField.h7( nm );
			else
				nameField.O4( false );

			pageField = new MenuScreen.TextField( 3 );
			pageField.Y6( 2 );
			if( en )
				pageField.h7( Integer.toString( pnum ) );
			else
				pageField.O4( false );

			enableBox = new MenuScreen.CheckBox( "Enable" );
			enableBox.l7( en );
			// Re-enabling calls y4 only on the name field, while disabling empties both fields.
			enableBox.K6( evt ->
				{
				nameField.O4( enableBox.Y6() );
				pageField.O4( enableBox.Y6() );
				if( enableBox.Y6() )
					nameField.y4();
				else
					{
					nameField.h7( "" );
					pageField.h7( "" );
					}
				} );

			a6( enableBox );
			a6( new MenuScreen.Label( " " ) );
			a6( nameField );
			a6( new MenuScreen.Label( "savvyPanel System Name" ) );
			a6( new MenuScreen.Label( " " ) );
			a6( pageField );
			a6( new MenuScreen.Label( "Page Number" ) );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for name filtering
	//
	private static class NameFilterScreen extends MenuScreen
		{
		MenuScreen.CheckBox enableBox;
		MenuScreen.TextField filterField;

		@Override
		void onApply()
			{
			// A null result from the null default is treated as no filter being set.
			String old = r0.u_2.d( "NAME_FILTER", null );
			String nw = null;
			// An unchecked box maps to null, while a checked box gives the field text even when it
			// is empty. So a checked box with an empty field stores "", not null.
			if( enableBox.Y6() ) nw = filterField.w6();
			// The comparison handles null: old "kitchen" with the box unchecked gives nw null,
			// which differs, so null is written and the page is invalidated. An old null with nw
			// null writes nothing.
			if( nw == null ? old != null : !nw.equals( old ) )
				{
				r0.u_2.j( "NAME_FILTER", nw );
				// current page is now stale
				SavvyPanel.invalidatePage();
				}
			// Unlike the other settings screens that store values, apply here runs u8 but does not
			// rebuild Settings.
			u8();
			}
			
		private NameFilterScreen()
			{
			super( "Name Filter", "cancel", "apply" );

			enableBox = new MenuScreen.CheckBox( "Enable" );
			enableBox.K6( evt ->
				{
				filterField.O4( enableBox.Y6() );
				if( enableBox.Y6() )
					filterField.y4();
				else
					filterField.h7( "" );
				} );

			filterField = new MenuScreen.TextField( 12 );

			String fi = r0.u_2.d( "NAME_FILTER", null );
			// The box starts checked only when a filter string exists. With no stored filter, the
			// field gets O4( false ) and stays empty.
			filterField.O4( fi != null );
			if( fi != null )
				{
				enableBox.l7( true );
				filterField.h7( fi );
				}

			a6( enableBox );
			a6( new MenuScreen.Label( " " ) );
			a6( filterField );
			a6( new MenuScreen.Label( "savvyPanel System Name" ) );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for adding a new system password
	//
	private static class AddPasswordScreen extends MenuScreen
		{
		private MenuScreen.TextField password =
			new MenuScreen.TextField( 12 );
		private MenuScreen.TextField confirmation =
			new MenuScreen.TextField( 12 );

		@Override
		void onCancel()
			{
			u8();
			MenuScreen.showPasswords();
			}

		@Override
		void onApply()
			{
			String pw  = password.w6();
			// The two fields must match exactly. On a mismatch, signalError is called and nothing
			// is stored.
			if( pw.equals( confirmation.w6() ) )
				{
				String old =
					r0.u_2.d( "SYSTEM_PASSWORDS", "" );
				// Passwords are kept as one newline-joined string. The first addition yields "\n"
				// + pw, and StringTokenizer skips the empty piece before it when PasswordsScreen
				// counts the passwords.
				old += "\n" + pw;
				r0.u_2.j( "SYSTEM_PASSWORDS", old );
				// showPasswords runs after the store, so the rebuilt list screen shows the new
				// count.
				u8();
				MenuScreen.showPasswords();
				SavvyPanel.invalidatePage();
				}
			else
				{
				SavvyPanel.signalError();
				}
			}

		private AddPasswordScreen()
			{
			super( "SavvyPanel Passwords", "cancel", "add" );
			a6( new MenuScreen.Label( "Password" ) );
			a6( password );
			a6( new MenuScreen.Label( "Confirm" ) );
			a6( confirmation );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for the list of system passwords
	//
	private static class PasswordsScreen extends MenuScreen
		{
		MenuScreen.Label summaryLabel;

		private PasswordsScreen()
			{
			super( "SavvyPanel Passwords", "back", null );

			MenuScreen.MenuButton clear =
				new MenuScreen.MenuButton( "Clear" );
			clear.K6( evt ->
				{
				// Clear empties the stored string and sets the summary label in place. The screen
				// is not rebuilt, so only the label reflects the change.
				r0.u_2.j( "SYSTEM_PASSWORDS", "" );
				summaryLabel.C6( "No Passwords" );
				SavvyPanel.invalidatePage();
				} );

			f1.f_2 add =
				new MenuScreen.MenuButton( "Add Password" );
			add.K6( evt ->
				{
				u8();
				MenuScreen.showAddPassword();
				} );

			String old = 
				r0.u_2.d( "SYSTEM_PASSWORDS", "" );
			StringTokenizer st =
				new StringTokenizer( old, "\n" );
			// Counts newline-separated entries with empty pieces skipped: "\nabc\ndef" gives 2 and
			// the label "2 Passwords". A count of 0 gives "No Passwords" and O4( false ) on the
			// Clear button.
			int ntk = st.countTokens();

			String label;
			if( ntk == 0 )
				{
				label = "No Passwords";
				clear.O4( false );
				}
			else if( ntk == 1 )
				{
				label = "1 Password";
				}
			else
				{
				label = ntk + " Passwords";
				}

			a6( summaryLabel =
				new MenuScreen.Label( label )
				);
			a6( clear );
			a6( add );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for deletion of discovery items
	//
	private static class DeleteDiscoveryScreen extends MenuScreen
		{
		@Override
		void onCancel()
			{
			u8();
			MenuScreen.showDiscovery();
			}

		private DeleteDiscoveryScreen()
			{
			super( "Delete Discovery Set", "back", null );

			ArrayList<MenuScreen.DiscoverySet> sets =
				MenuScreen.discoverySets();
			// Only stored sets that pass validation are listed, since they come from
			// discoverySets; the three fixed sets on DiscoveryScreen never appear here.
			for( MenuScreen.DiscoverySet ds : sets )
				{
				f1.f_2 del =
					new MenuScreen.MenuButton( "delete " + ds.name );
				del.K6( evt ->
					{
					// Each handler captures its own ds. After the delete, the discovery screen is
					// rebuilt, so its list is read again.
					ds.delete();
					u8();
					MenuScreen.showDiscovery();
					} );
				a6( del );
				}
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for discovery item entry screen
	//
	private static class AddDiscoveryScreen extends MenuScreen
		{
		MenuScreen.DiscoverySet pasted = null;
		MenuScreen.TextField nameField =
			new MenuScreen.TextField( 12 );
		MenuScreen.WideTextField addressField;
		private MenuScreen.Label errorLabel;

		@Override
		void onCancel()
			{
			u8();
			MenuScreen.showDiscovery();
			}

		@Override
		void onApply()
			{
			String name = nameField.w6();
			String adrs = addressField.w6();

			boolean ok = true;

			// name can have no '/' delimiters and must be unique
			//
			if( name.contains("/" ) )
				{
				errorLabel.C6(
					"name cannot contain a /"
					);
				ok = false;
				}
			// Uniqueness wraps both sides in slashes so that only whole names match. With names
			// "lab/lab2", entering "lab" matches "/lab/" but "la" does not.
			String nms = r0.u_2.d( "DISCOVERY_NAMES", "" );
			if( ok && ( "/" + nms + "/" ).contains( "/" + name + "/" ) )
				{
				errorLabel.C6(
					"name must be unique"
					);
				ok = false;
				}

			// address list must be a valid, non-empty list
			//
			String err = MenuScreen.validateAddresses( adrs );
			// Addresses are checked even after a name error, so when both fail, errorLabel is left
			// showing the address message; only the last message set is visible.
			if( err != null )
				{
				errorLabel.C6( err );
				ok = false;
				}

			if( ok )	{
				// Saved as editable. save repeats the uniqueness check and writes nothing if the
				// name is already present.
				new MenuScreen.DiscoverySet( name, adrs, true ).save();
				u8();
				MenuScreen.showDiscovery();
				SavvyPanel.invalidatePage();	// flush current page
				}
			else	{
				SavvyPanel.signalError();
				}
			}

		private AddDiscoveryScreen()
			{
			super( "Add Discovery Set", "cancel", "add" );

			addressField =
				new MenuScreen.WideTextField( 12 );
			addressField.e7( 5 );

			errorLabel =
				new MenuScreen.Label( "delimit IP address list with spaces" );

			// The clipboard is read once, while the screen is built. The paste button is added
			// only when the clipboard held a valid, unused name/addresses pair, so its handler
			// never sees pasted as null.
			pasted =
				MenuScreen.DiscoverySet.fromClipboard();
			f1.f_2 paste =
				new MenuScreen.MenuButton( "Paste Discovery Set" );
			paste.K6( evt ->
				{
				nameField.h7( pasted.name );
				addressField.h7( pasted.addresses );
				} );

			a6( nameField );
			a6( new MenuScreen.Label( "name" ) );
			a6( addressField );
			a6( new MenuScreen.Label( "IP address list" ) );
			a6( errorLabel );

			if( pasted != null )
				{
				a6( new MenuScreen.Label( " " ) );
				a6( paste );
				}
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for address/serial mapping
	//
	private static class DeviceDirectoryScreen extends MenuScreen
		{
		@Override
		void onCancel()
			{
			u8();
			// Back goes to the discovery screen, which is where the directory button lives.
			MenuScreen.showDiscovery();
			}

		private DeviceDirectoryScreen()
			{
			super( "Device Directory", "back", null );

			f1.q_2 panel = new f1.q_2( new k1.b_2( 2 ) );
			panel.S7( true );
			for( Device dev : Discoverer.getFoundDevices() )
				{
				StringBuffer line = new StringBuffer();
				line.append( EthernetComms.ipToString( dev.address() ) );
				while( line.length() < 16 )
					line.append( " " );
				String title = dev.title();
				// A device without a title falls back to its serial, formatted by
				// ParameterFormat.formatSerial.
				if( title != null )
					line.append( title );
				else
					line.append(
						ParameterFormat.formatSerial( dev.serial )
						);

				panel.a6(
					new MenuScreen.LogLine(
						line.toString()
						)
					);
				}
			a6( panel );
			}
		}

	// class to encapsulate IP address list/name bindings
	//
	private static class DiscoverySet
		{
		public final String name;
		public final String addresses;
		/**
		 * False for the three built-in sets on DiscoveryScreen, and true for sets read from
		 * storage or from the clipboard.
		 */
		public final boolean editable;

		// read an IP address/name binding out of the clipboard
		//
		public static MenuScreen.DiscoverySet fromClipboard()
			{
			Object o = f1.t_2.e0().h0();
			if( o != null )
				{
				// toString is used, so any non-null clipboard object is tried as text.
				String s = o.toString();
				StringTokenizer st =
					new StringTokenizer(
						s,
						"/"
						);
				if( st.countTokens() == 2 )
					{
					String name = st.nextToken();
					String adrs = st.nextToken();
					String nms =
						r0.u_2.d(
							"DISCOVERY_NAMES",
							""
							);
					boolean ok = true;

					// name must be unique
					//
					if( ( "/" + nms + "/" ).contains( "/" + name + "/" ) )
						{
						ok = false;
						}

					// address list must be a valid,
					// non-empty list
					//
					if( ok && MenuScreen.validateAddresses(
						adrs ) == null )
						{
						return
							new MenuScreen.DiscoverySet(
								name,
								adrs,
								true
								);
						}
					}
				}
			return null;
			}

		// write an IP address/name binding to persistent storage
		//
		public void save()
			{
			String nms =
				r0.u_2.d( "DISCOVERY_NAMES", "" );
			// Appends with a leading slash, so an empty list becomes "/office", and discoverySets'
			// tokenizer ignores the empty piece before it. An existing name leaves both keys
			// untouched, so save never replaces a set's addresses.
			if( !( "/" + nms + "/" ).contains( "/" + name + "/" ) )
				{
				r0.u_2.j(
					"DISCOVERY_NAMES",
					nms + "/" + name
					);
				r0.u_2.j(
					"DISCOVERY_SET_" + name,
					addresses
					);
				}
			}

		// delete an IP address/name binding from persistent storage
		//
		public void delete()
			{
			r0.u_2.a( "DISCOVERY_SET_" + name );

			// remove name from slash-delimited list of names
			//
			StringBuffer bf = new StringBuffer();
			// The rebuilt list ends with a slash: removing b from "a/b/c" gives "a/c/", which
			// later tokenizing reads as a and c. Every occurrence of the name is dropped.
			StringTokenizer st =
				new StringTokenizer(
					r0.u_2.d( "DISCOVERY_NAMES", "" ),
					"/"
					);
			while( st.hasMoreTokens() )
				{
				String s = st.nextToken();
				if( !s.equals( name ) )
					bf.append( s ).append( "/" );
				}
			r0.u_2.j(
				"DISCOVERY_NAMES",
				bf.toString()
				);
			}

		// create a menu item to correspond to us
		//
		public MenuScreen.DiscoveryItem createItem( String marker, f1.g_2 toggles )
			{
			MenuScreen.DiscoveryItem item =
				new MenuScreen.DiscoveryItem( this );
			item.o7( marker.equals( addresses ) );
			// Every item joins the one toggles group that DiscoveryScreen passes in.
			toggles.a( item );
			return item;
			}

		private DiscoverySet( String name, String addresses, boolean editable )
			{
			this.name = name;
			this.addresses = addresses;
			this.editable = editable;
			}
		}

	// inner class for name/address selection
	//
	private static class DiscoveryItem extends SelectableItem
		{
		public final MenuScreen.DiscoverySet set;

		DiscoveryItem( MenuScreen.DiscoverySet set )
			{
			super( set.name );
			this.set = set;
			L0().j0( 1 );
			L0().Q0( MenuScreen.bodyFont );
			L0().A0( 0xffffff );
			L0().b1( 5, 5, 5, 5 );
			L0().s1( 5, 5, 10, 10 );
			L0().I0( null );
			}
		}

	// inner class for discovery selection
	//
	private static class DiscoveryScreen extends MenuScreen
		{
		/**
		 * Holds the items in display order, with the three fixed sets first and the stored sets
		 * after them; onApply scans them in this order.
		 */
		private ArrayList<MenuScreen.DiscoveryItem> items = new ArrayList<MenuScreen.DiscoveryItem>();

		@Override
		void onApply()
			{
			String cur = r0.u_2.d(
				"DISCOVERY_LIST",
				"0.0.0.0"
				);

			String set = "0.0.0.0";
			boolean found = false;
			Iterator<MenuScreen.DiscoveryItem> it =
				items.iterator();
			// Takes the first item whose Y6() is true. Its addresses, not its name, are stored, so
			// two sets with identical addresses can't be told apart once saved.
			while( !found && it.hasNext() )
				{
				MenuScreen.DiscoveryItem di = it.next();
				if( di.Y6() )
					{
					found = true;
					set = di.set.addresses;
					}
				}

			// DISCOVERY_LIST is rewritten, and the page invalidated, only when the chosen
			// addresses differ from the stored string.
			if( !cur.equals( set ) )
				{
				r0.u_2.j( "DISCOVERY_LIST", set );

					// current page is now stale
				SavvyPanel.invalidatePage();
				}

			u8();
			}

		private DiscoveryScreen()
			{
			super( "Discovery", "cancel", "apply" );

			// The link-local set takes its address from LINK_LOCAL_ADDRESS, falling back to the
			// shown default, and the demo set takes its list from getDemoDiscoveryList; both are
			// built fresh each time the screen opens.
			MenuScreen.DiscoverySet linkLocal =
				new MenuScreen.DiscoverySet(
					"Link-Local Devices",
					r0.u_2.d( "LINK_LOCAL_ADDRESS", "224.0.0.189" ),
					false
					);
			MenuScreen.DiscoverySet demoDevices =
				new MenuScreen.DiscoverySet(
					"Internet Demo Devices",
					SavvyPanel.getDemoDiscoveryList(),
					false
					);
			MenuScreen.DiscoverySet simDevices =
				new MenuScreen.DiscoverySet(
					"Simulated Demo Devices",
					"0.0.0.0",
					false
					);
			f1.g_2 toggles =
				new f1.g_2();

			String cur =
				r0.u_2.d( "DISCOVERY_LIST", "0.0.0.0" );
			items.add( linkLocal.createItem( cur, toggles ) );
			items.add( demoDevices.createItem( cur, toggles ) );
			items.add( simDevices.createItem( cur, toggles ) );
			ArrayList<MenuScreen.DiscoverySet> customSets =
				MenuScreen.discoverySets();
			for( MenuScreen.DiscoverySet ds : customSets )
				items.add( ds.createItem( cur, toggles ) );
			// select the first item when nothing matches the stored list
			if( !toggles.d() ) toggles.e( 0 );

			f1.f_2 add =
				new MenuScreen.MenuButton( "Add Discovery Set ..." );
			add.K6( evt ->
				{
				u8();
				MenuScreen.showAddDiscovery();
				} );
			f1.f_2 del =
				new MenuScreen.MenuButton( "Delete Discovery Set ..." );
			del.K6( evt ->
				{
				u8();
				MenuScreen.showDeleteDiscovery();
				} );
			f1.f_2 direct =
				new MenuScreen.MenuButton( "DeviceDirectory" );
			direct.K6( evt ->
				{
				u8();
				MenuScreen.showDeviceDirectory();
				} );

			Iterator<MenuScreen.DiscoveryItem> it =
				items.iterator();
			while( it.hasNext() )
				a6( it.next() );

			a6( add );
			// Delete is offered only when at least one stored set exists, because exactly three
			// fixed items are always added first.
			if( items.size() > 3 ) a6( del );
			a6( new MenuScreen.Label( " " ) );
			a6( direct );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for general settings
	//
	private static class GeneralScreen extends MenuScreen
		{
		private f1.k_2 readOnlyBox =
			new MenuScreen.CheckBox( "Read-Only" );
		private f1.k_2 logFineBox;
		private f1.k_2 cloudLogBox;
		private f1.k_2 noSleepBox;
		private f1.k_2 safeDisplayBox;
		private f1.k_2 showStatusBox;

		@Override
		void onApply()
			{
			// Every box is written on apply, whether it changed or not.
			r0.u_2.k( "READ_ONLY", readOnlyBox.Y6() );
			r0.u_2.k( "LOG_FINE", logFineBox.Y6() );
			r0.u_2.k( "LOG_TO_CLOUD", cloudLogBox.Y6() );
			// The platform call gets the inverse of the box: a checked "Do Not Sleep" passes false
			// to D1. This call runs before NO_SLEEP is stored.
			f1.t_2.e0().D1( !noSleepBox.Y6() );
			r0.u_2.k( "NO_SLEEP", noSleepBox.Y6() );
			r0.u_2.k( "SAFE_DISPLAY", safeDisplayBox.Y6() );
			r0.u_2.k( "SHOW_PARM_STATUS", showStatusBox.Y6() );

			u8();
			}

		private GeneralScreen()
			{
			super( "General", "cancel", "apply" );
			readOnlyBox.l7(
				r0.u_2.f( "READ_ONLY", false )
				);
			logFineBox = new MenuScreen.CheckBox( "Fine Detail Logging" );
			logFineBox.l7(
				r0.u_2.f( "LOG_FINE", false )
				);
			cloudLogBox = new MenuScreen.CheckBox( "Log Exceptions to the Cloud" );
			cloudLogBox.l7(
				r0.u_2.f( "LOG_TO_CLOUD", false )
				);
			noSleepBox = new MenuScreen.CheckBox( "Do Not Sleep" );
			noSleepBox.l7(
				r0.u_2.f( "NO_SLEEP", false )
				);
			safeDisplayBox = new MenuScreen.CheckBox( "Shrink to Safe Area" );
			safeDisplayBox.l7(
				r0.u_2.f( "SAFE_DISPLAY", false )
				);
			showStatusBox = new MenuScreen.CheckBox( "Show 'not at default', etc." );
			// This box defaults to true when the key is unset, while every other box here defaults
			// to false.
			showStatusBox.l7(
				r0.u_2.f( "SHOW_PARM_STATUS", true )
				);
			// Display order differs from creation order, with show status placed second, just
			// after read-only.
			a6( readOnlyBox );
			a6( showStatusBox );
			a6( logFineBox );
			a6( cloudLogBox );
			a6( noSleepBox );
			a6( safeDisplayBox );
			a6( new MenuScreen.Label( " " ) );
			}
		}

	// inner class for about dialog
	//
	private static class AboutScreen extends MenuScreen
		{
		/**
		 * Starts false, and the constructor's final toggleVersion flips it to true, so the version
		 * view is the one that appears first.
		 */
		private boolean showingVersion = false;
		private f1.f_2 aboutPanel = new f1.f_2();
		private f1.g0_2 versionLabel;

		final void toggleVersion()
			{
			// Each tap on aboutPanel switches between the version image with the version string
			// and the credits image with its line of text.
			showingVersion = !showingVersion;
			if( showingVersion )
				{
				aboutPanel.o(
					SavvyPanel.versionImage()
					);
				versionLabel.C6(
					"Example Co savvyPanel " +
					SavvyPanel.getVersion()
					);
				}
			else
				{
				aboutPanel.o(
					SavvyPanel.creditsImage()
					);
				versionLabel.C6(
					"created by Alex Example"
					);
				}
			}

		private AboutScreen()
			{
			super( "About", "back", null );
			aboutPanel.L0().j0( 4 );
			aboutPanel.L0().A0( 0xffffff );
			aboutPanel.L0().b1( 10, 10, 10, 10 );
			aboutPanel.L0().s1( 10, 10, 10, 10 );
			aboutPanel.L0().I0( null );
			aboutPanel.K6( evt -> toggleVersion() );
			versionLabel = new MenuScreen.Label( "" );
			f1.f_2 briririxButton = new MenuScreen.LinkButton( "http://vendor.example", true );
			briririxButton.K6( evt -> f1.t_2.e0().D( "http://vendor.example" ) );
			f1.f_2 emailButton = new MenuScreen.LinkButton( "mailto:info@vendor.example", true );
			emailButton.K6( evt -> f1.t_2.e0().D( "mailto:info@vendor.example" ) );
			// phone links are only usable where the device can dial
			boolean ph = f1.t_2.e0().p();
			// Both phone buttons take ph as their enabled flag, so they are either both enabled or
			// both disabled.
			f1.f_2 phone1 = new MenuScreen.LinkButton( "1-555-555-0100", ph );
			phone1.K6( evt -> f1.t_2.e0().z( "1-555-555-0100" ) );
			f1.f_2 phone2 = new MenuScreen.LinkButton( "+1-555-555-0101", ph );
			phone2.K6( evt -> f1.t_2.e0().z( "1-555-555-0101" ) );
			a6( aboutPanel );
			a6( versionLabel );
			a6( briririxButton );
			a6( emailButton );
			a6( phone1 );
			a6( phone2 );
			a6( new MenuScreen.Label( " " ) );
			// Must come after versionLabel is created, since toggleVersion sets its text.
			toggleVersion();
			}
		}

	// inner class for settings menu
	//
	private static class SettingsScreen extends MenuScreen
		{
		/**
		 * Overrides the default, which would rebuild Settings itself; here "done" only runs u8.
		 */
		@Override
		void onCancel()
			{
			u8();
			}

		private SettingsScreen()
			{
			super( "Settings", "done", null );

			// Each menu button runs u8 before opening its screen. None of the ten screens opened
			// here overrides onCancel, so their cancel, back or done buttons all rebuild Settings.
			f1.f_2 about = new MenuScreen.MenuButton( "About" );
			about.K6( evt ->
				{
				u8();
				MenuScreen.showAbout();
				} );
			f1.f_2 general = new MenuScreen.MenuButton( "General" );
			general.K6( evt ->
				{
				u8();
				MenuScreen.showGeneral();
				} );
			f1.f_2 discovery = new MenuScreen.MenuButton( "Discovery" );
			discovery.K6( evt ->
				{
				u8();
				MenuScreen.showDiscovery();
				} );
			f1.f_2 passwords = new MenuScreen.MenuButton( "savvyPanel Passwords" );
			passwords.K6( evt ->
				{
				u8();
				MenuScreen.showPasswords();
				} );
			f1.f_2 nameFilter = new MenuScreen.MenuButton( "Name Filter" );
			nameFilter.K6( evt ->
				{
				u8();
				MenuScreen.showNameFilter();
				} );
			f1.f_2 initial =
				new MenuScreen.MenuButton(
					"Initial Name & Page"
					);
			initial.K6( evt ->
				{
				u8();
				MenuScreen.showInitialPage();
				} );
			f1.f_2 homePassword =
				new MenuScreen.MenuButton(
					"Home Button Password"
					);
			homePassword.K6( evt ->
				{
				u8();
				MenuScreen.showHomePassword();
				} );
			f1.f_2 presence = new MenuScreen.MenuButton( "savvyPanel Presence" );
			presence.K6( evt ->
				{
				u8();
				MenuScreen.showPresence();
				} );
			f1.f_2 logo = new MenuScreen.MenuButton( "Custom Tile Logo" );
			logo.K6( evt ->
				{
				u8();
				MenuScreen.showLogo();
				} );
			f1.f_2 log = new MenuScreen.MenuButton( "Console Log" );
			log.K6( evt ->
				{
				u8();
				MenuScreen.showConsoleLog();
				} );

			// The order of these calls sets the order of the buttons in the body panel.
			a6( about );
			a6( general );
			a6( discovery );
			a6( passwords );
			a6( nameFilter );
			a6( initial );
			a6( homePassword );
			a6( presence );
			a6( logo );
			a6( log );
			}
		}

	}
