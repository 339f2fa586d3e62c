/*
 * Keeps the panel's shared static state and entry points: the current page position with a history
 * stack, event dispatch to the tile view and the toolbar, a bounded in-memory log, and helpers for
 * settings, images, the custom logo and per-device export files. Navigation calls end in
 * PageState.applyState or popState, which update currentState and fire event 7. fireEventFull runs
 * dispatchEvent directly when platform.A0() is true and otherwise passes it to platform.m as a
 * Runnable. The lifecycle methods onCreate and onStart must run before the view and image helpers,
 * because resources, sessionView and rootView are only assigned there.
 */
package com.briririx.savvyPanel3;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Every field is static, so any instance's onCreate, onStart and onStop act on the same shared
 * state.
 */
public class SavvyPanel
{
	private static r1.d_2 resources;
	/**
	 * Final single instance that is changed in place, so references to it stay valid while its
	 * fields change.
	 */
	private static final PageState currentState = new PageState();
	/**
	 * Earlier positions. applyState pushes a copy of currentState before each move to a page other
	 * than -1, and popState copies the top entry back into currentState.
	 */
	private static final Stack<PageState> stateStack = new Stack<PageState>();
	/**
	 * Assigned only in onStart when rootView is still null. Most navigation and dispatch paths use
	 * it without a null check.
	 */
	private static TilePanel sessionView = null;
	private static Toolbar secondaryView = null;
	private static f1.y_2 rootView = null;
	/**
	 * The capacity hint matches the 200-line cap kept by appendLog. The deque is also the lock for
	 * every read and write of the log.
	 */
	private static final ArrayDeque<String> logLines = new ArrayDeque<String>(200);
	private static CancelDialog cancelDialog = null;
	private static boolean interactiveEditing = false;
	
	/**
	 * The pattern ends in a space so that appendLog can put its level prefix directly after the
	 * timestamp.
	 */
	public static final t0.a_2 logDateFormat = new t0.f_2("yyyy-MM-dd HH:mm:ss.SSS ");

	public interface Cancelable
	{
		public void cancel();
	}
	
	/**
	 * One navigation position. As the outer checks read it, page -1 is the system list, 0 is home,
	 * 255 is alarms, and anything above 255 is a page served by the single current device.
	 */
	public static class PageState
		{
		private boolean autoPage;
		private String systemName;
		private int page;
		private int password;
		private Device device;

		/**
		 * Default is auto paging on the system list (-1), with an empty system name, no password
		 * (0) and no device.
		 */
		public PageState()
		{
		this(true, "", -1, 0, null);
		}

		/**
		 * Copies the fields only, so the copy shares the same Device reference as the source.
		 */
		public PageState(PageState other)
		{
		this(other.autoPage, other.systemName, other.page, other.password, other.device);
		}

		public PageState(boolean autoPage, String systemName, int page, int password, Device device)
			{
			this.autoPage = autoPage;
			this.systemName = systemName;
			this.page = page;
			this.password = password;
			this.device = device;
			}

		/**
		 * Every navigate helper passes password 0 except navigateTo, so navigateTo is the only
		 * route that stores a passcode in the state.
		 */
		public void navigateToPage(boolean autoPage, String systemName, int page)
			{
			applyState(autoPage, systemName, page, 0, this.device);
			}

		public void navigateToSystem(String systemName, int page)
			{
			applyState(false, systemName, page, 0, this.device);
			}

		public void navigateToDevice(Device device)
			{
			// Keeps the current system name and opens the device's start page. A null device
			// throws NullPointerException here.
			applyState(false, this.systemName, device.getStartPage(), 0, device);
			}

		/**
		 * The order matters. The dialog is cleared first, then the old position is saved or the
		 * history is dropped, and only then are the fields overwritten, so the pushed copy holds
		 * the previous values. pushState copies the outer currentState, not this; the two are the
		 * same object for every caller shown. A target page of -1 clears the history, so there is
		 * no way back from the system list.
		 */
		public void applyState(boolean autoPage, String systemName, int page, int password, Device device)
			{
			sessionView.setDialog(null);
			
			if (page == -1)
				{
				clearStateStack();
				}
			else
				{
				pushState();
				}
			
			this.autoPage = autoPage;
			this.systemName = systemName;
			this.page = page;
			this.password = password;
			this.device = device;
			// Event 7 breaks out of the switch in dispatchEvent and so refreshes both the tile
			// view and the toolbar.
			fireEvent(7);
			}

		public void navigateTo(int page, int password)
			{
			applyState(false, this.systemName, page, password, this.device);
			}

		public void popState()
			{
			// The stack must be non-empty here, since Stack.pop throws EmptyStackException
			// otherwise. goBack checks with peekState first, but navigateWithPasscode(-4) calls this
			// directly.
			PageState saved = stateStack.pop();
			// Restores the saved entry without pushing a new one, so each back step walks one
			// level down the history.
			this.autoPage = saved.autoPage;
			this.systemName = saved.systemName;
			this.page = saved.page;
			this.password = saved.password;
			this.device = saved.device;
			fireEvent(7);
			}

		@Override
		public String toString()
			{
			return new StringBuffer()
				.append("autopage = " + autoPage)
				.append("; system name = " + systemName)
				.append("; page = " + page)
				.append("; password = " + password)
				.append("; device = " + device)
				.toString();
			}
		}

	public static int getPresenceTag()
		{
		return r0.u_2.c("PRESENCE_TAG", 0);
		}

	public static boolean isPresenceEnabled()
		{
		return r0.u_2.f("PRESENCE_ENABLE", false);
		}

	public static void setDialogProgress(int progress)
		{
		// A local copy keeps the null check and the call on the same object even if cancelDialog is
		// cleared in between.
		CancelDialog dialog = cancelDialog;
		if (dialog != null)
			{
			dialog.setProgress(progress);
			}
		}
	
	/**
	 * Before cancelDialog is replaced, u8 is called on any dialog it still holds, so only the
	 * newest one stays referenced.
	 */
	public static void showCancelDialog(Cancelable task, int total, String status)
		{
		f1.s_2 oldOne = cancelDialog;
		if (oldOne != null)
			{
			oldOne.u8();
			}

		cancelDialog = new CancelDialog(task, total, status);
		cancelDialog.show();
		}

	/**
	 * The reference is cleared only when a dialog existed. After this, setDialogProgress does
	 * nothing.
	 */
	public static void stopPendingTask()
		{
		f1.s_2 dialog = cancelDialog;
		if (dialog != null)
			{
			dialog.u8();
			cancelDialog = null;
			}
		}

	/**
	 * Pages above 255 are read from currentState.device alone; see getVisibleTiles and
	 * getPageNameOrDefault.
	 */
	public static boolean isPageAboveLimit()
		{
		return currentState.page > 255;
		}
	
	/**
	 * 0x2000000 is 33554432. Any page at or above it also counts as above the limit in
	 * isPageAboveLimit.
	 */
	public static boolean isOverlayPage()
		{
		return currentState.page >= 0x2000000;
		}
		
	public static boolean isPageZero()
		{
		return currentState.page == 0;
		}

	public static boolean isAlarmsPage()
		{
		return currentState.page == 255;
		}

	public static boolean isSystemListPage()
		{
		return currentState.page == -1;
		}

	public static boolean isCurrentSystemVisible()
		{
		return isSystemVisible(currentState.systemName);
		}
	
	/**
	 * True only if at least one found device has exactly this system name and is not disabled.
	 * With no devices found the result is false. A null name throws as soon as one device is
	 * checked.
	 */
	public static boolean isSystemVisible(String systemName)
		{
		for (Device device : Discoverer.getFoundDevices())
			{
			if (systemName.equals(device.getSystemName()) && !device.isDisabled())
				{
				return true;
				}
			}

		return false;
		}
	
	public static void openDevice(Device device)
		{
		currentState.navigateToDevice(device);
		}
	
	public static Device currentDevice()
		{
		return currentState.device;
		}

	/**
	 * Only this overload checks for null and gives the text "<null>".
	 */
	public static String toHexString(byte[] bytes)
		{
		if (bytes == null) return "<null>";
		return toHexString(bytes, bytes.length); 
		}

	public static String toHexString(byte[] bytes, int len)
		{
		return toHexStringRange(bytes, 0, len);
		}
	
	/**
	 * Each byte becomes two lowercase hex digits followed by a space. Negative bytes are raised by
	 * 256, so -1 becomes 255. For example, {10, -1} gives "0a ff ". The range must lie inside the
	 * array or indexing throws.
	 */
	public static String toHexStringRange(byte[] bytes, int start, int len)
		{
		StringBuffer sb = new StringBuffer(2500);
		for (int i = 0; i < len; i++)
			{
			int n = bytes[start + i];
			if (n < 0) n += 256;
			String bh = Integer.toHexString(n);
			if (bh.length() == 1) sb.append("0");
			sb.append(bh);
			sb.append(" ");
			}

		return sb.toString();
		}

	/**
	 * Collects the stored keys that begin with the current device's prefix (prefixedKey with an
	 * empty name) and returns them with that prefix removed. currentState.device must be non-null.
	 */
	public static ArrayList<String> fileNames()
		{
		ArrayList<String> result = new ArrayList<String>();
		String prefix = prefixedKey("");
		for (String key : r0.v_2.g().i())
			{
			if (key.startsWith(prefix))
				{
				result.add(key.substring(prefix.length()));
				}
			}
		
		return result;
		}
	
	/**
	 * Uses the same rule as goBack. Back is locked when the entry on top of the history needs a
	 * passcode: the home password for page -1 or 0, otherwise the password saved with that entry.
	 * For example, a top entry on page 12 saved with password 1234 gives true.
	 */
	public static boolean isBackLocked()
		{
		Stack<PageState> history = stateStack;
		if (history.empty()) return false;
		int page = history.peek().page;
		int pwd = page == -1 || page == 0 ? homePasswordValue() : history.peek().password;
		return pwd != 0;
		}
	
	/**
	 * Returns the HOME_PASSWORD setting only while HOME_PASSWORD_ENABLE is true. Values outside
	 * 0..65535 become 0, and 0 means no password. For example, 70000 gives 0 and so no lock. A
	 * NumberFormatException also yields 0.
	 */
	private static int homePasswordValue()
		{
		if (r0.u_2.f("HOME_PASSWORD_ENABLE", false))
			{
			try
				{
				int pwd = r0.u_2.c("HOME_PASSWORD", 0);
				if (pwd < 0 || pwd > 0xFFFF)
					{
					pwd = 0;
					}
				
				return pwd;
				} 
			catch (NumberFormatException exc) 
				{}
			}
		
		return 0;
		}
	
	public static boolean hasStateStack()
		{
		return !stateStack.empty();
		}

	/**
	 * Gives null on an empty history, which lets callers test before calling popState.
	 */
	public static PageState peekState()
		{
		if (hasStateStack())
			{
			return stateStack.peek();
			}
			
		return null;
		}
	
	/**
	 * Pushes a copy, so later changes to currentState do not alter the saved entries.
	 */
	public static void pushState()
		{
		stateStack.push(new PageState(currentState));
		}
	
	public static void clearStateStack()
		{
		stateStack.clear();
		}
		
	/**
	 * resources is assigned in onCreate, so this needs onCreate to have run.
	 */
	public static f1.b0_2 loadImage(String name)
    	{
    	return resources.o(name);
    	}
	
	public static f1.b0_2 loadLogoImage()
	{
		return loadImage("NJH.png");
	}
	
	public static f1.b0_2 versionImage()
		{
		return loadImage("version.png");
		}
	
	public static f1.b0_2 creditsImage()
		{
		return loadImage("credits.png");
		}
	
	public static f1.b0_2 getDefaultImage()
		{
		return loadImage("0.jpg");
		}
	
	public static int getIntSetting(String key, int defVal)
		{
		return r0.u_2.c(key, defVal);
		}

	public static void setIntSetting(String key, int value)
		{
		r0.u_2.h(key, value);
		}

	public static boolean isReadOnly()
		{
		return r0.u_2.f("READ_ONLY", false);
		}
	
	public static void showLogin(Tile widget, ArrayList<LoginTile.TileEntry> users)
		{
		DialogPanel.showLogin(widget, sessionView, users);
		}
		
	public static void openWithConfirm(Tile source, int pageId)
		{
		DialogPanel.showConfirm(source, sessionView, pageId);
		}

	public static void showEditor(ParameterTile tile)
		{
		DialogPanel.showEditor(tile, sessionView);
		}

	public static void openWithPasscode(Tile source, int pageId, int passcode)
		{
		DialogPanel.showPasscodeFor(source, sessionView, pageId, passcode);
		}
	
	public static void showSystem(String systemName)
		{
		currentState.navigateToSystem(systemName, 0);
		}
		
	public static void refreshSystems()
		{
		for (Device device : Discoverer.getFoundDevices())
			{
			device.reset();
			}
		}

	/**
	 * A passcode of 0 means no passcode is stored with the new position.
	 */
	public static void navigate(int page)
		{
		navigateWithPasscode(page, 0);
		}
	
	/**
	 * Negative pages are commands. -4 goes back without a passcode check, -3 opens settings, and
	 * -2 toggles home: from home it goes to the system list, which clears the history, and from
	 * anywhere else it goes to page 0 with the given passcode. -1 and ordinary pages go through
	 * navigateTo. Every branch clears the dialog first.
	 */
	public static void navigateWithPasscode(int page, int passcode)
		{
		sessionView.setDialog(null);

		if (page == -4)
			{
			currentState.popState();
			return;
			}
		
		if (page == -3)
			{
			MenuScreen.showSettings();
			return;
			}
		
		if (page == -2)
			{
			if (isPageZero())
				{
				currentState.navigateToSystem("", -1);
				}
			else
				{
				currentState.navigateTo(0, passcode);
				}
			return;
			}
		
		currentState.navigateTo(page, passcode);
		}

	public static String getCurrentSystemName()
		{
		return currentState.systemName;
		}

	public static int getCurrentPage()
		{
		return currentState.page;
		}
	
	public static String getPageName(int pageId)
		{
		return getPageNameOrDefault(pageId, true);
		}
	
	/**
	 * Pages up to 255, negatives included, take the first non-null name that any found device
	 * gives for the current system. Higher pages ask currentState.device, and only that path uses
	 * comm. Fallbacks are "Home Page" for 0, "Alarms" for 255 and otherwise "Page n"; for example,
	 * 17 gives "Page 17".
	 */
	public static String getPageNameOrDefault(int pageId, boolean comm)
		{
		String s = null;

		if (pageId <= 0xFF)
			{
			for (Device device : Discoverer.getFoundDevices())
				{
				s = device.findPageName(pageId, currentState.systemName);
				if (s != null) // found it
					{
					break;
					}
				}
			}
		else
			{
			s = currentState.device.getPageName(pageId, comm);
			}
		
		return s != null ? s : pageId == 0 ? "Home Page" : pageId == 255 ? "Alarms" : ("Page " + pageId);
		}

	public static String getCurrentTitle()
		{
		return isSystemListPage() ? "Systems" : getPageName(currentState.page);
		}
			
    public static boolean isParmStatusShown()
    	{
    	return r0.u_2.f("SHOW_PARM_STATUS", true);
    	}

	public static boolean isInteractiveEditing()
		{
		return interactiveEditing;
		}

	public static void toggleInteractiveEditing()
		{
		interactiveEditing = !interactiveEditing;
		}
	
	public static boolean isHomePasswordEnabled()
		{
		return r0.u_2.f("HOME_PASSWORD_ENABLE", false);
		}
	

	/**
	 * When the home password is enabled, a passcode dialog opens with target -3 and the home
	 * password, and success then routes through navigateWithPasscode. Otherwise settings open
	 * directly.
	 */
	public static void openSettings(i1.h_2 rect)
		{
		if (isHomePasswordEnabled())
			{
			// -3 is the settings code used by navigateWithPasscode.
			DialogPanel.showPasscode(sessionView, -3, homePasswordValue());
			}
		else
			{
			MenuScreen.showSettings();
			}
		}
	
	public static void onStateChange(h1.a_2 event)
		{
		// The root form changed size: lay the tiles out again.
		fireEvent(11);
		}
	
	public static void fireEvent(int eventCode)
		{
		SavvyPanel.fireEventFull(eventCode, null, null);
		}
	
	public static void fireEventForDevice(int eventCode, Device device)
		{
		SavvyPanel.fireEventFull(eventCode, device, null);
		}
	
	public static void fireEventWithWidget(int eventCode, Tile widget)
		{
		SavvyPanel.fireEventFull(eventCode, null, widget);
		}
	
	/**
	 * When platform.A0() is true the event is handled before this method returns. Otherwise a
	 * Runnable is handed to platform.m, so handling may happen later; the parameters are final so
	 * the anonymous class can read them.
	 */
	public static void fireEventFull(final int event, final Device device, final Tile widget)
		{
		final f1.t_2 platform = f1.t_2.e0();
		if (platform.A0())
			{
			dispatchEvent(event, device, widget);
			}
		else
			{
			platform.m(new Runnable()
				{
				public void run()
					{
					dispatchEvent(event, device, widget);
					}
				});
			}
		}

	/**
	 * First, when platform.R0() is true and the root view's W1/a1 differ from platform X/V, the
	 * root view is given the platform values. Most codes then do a targeted refresh and return.
	 * Codes 6 and 7 break to the shared refresh at the end, and unknown codes are logged as
	 * warnings.
	 */
	private static void dispatchEvent(int event, Device device, Tile widget)
		{
		f1.t_2 platform = f1.t_2.e0();
		if (platform.R0())
			{
			if (rootView.W1() != platform.X() || rootView.a1() != platform.V())
				{
				traceEvent("width is " + rootView.W1() + "; diplay width is " + platform.X() + "; height is " + rootView.a1() + "; diplay height is "+ platform.V());
				rootView.D5(platform.X());
				rootView.T4(platform.V());
				}
			}
		
		// A null device counts as belonging to the current system.
		boolean forCurrent = device == null || currentState.systemName.equals(device.getSystemName());
		
		switch (event)
			{
			// If a tile for this device's spec is already shown, refreshing the tiles is enough.
			// Otherwise nothing happens unless auto paging is on. Then exactly one system opens on
			// page 0, and zero or several open the system list. navigateToSystem fires event 7
			// itself, so the tiles are refreshed again.
			case 2: 
				{
				if (device != null && sessionView.containsTileWithSpec(device.spec))
					{
					sessionView.refreshTiles();
					return;
					}
				
				if (!currentState.autoPage)
					{
					return;
					}

				ArrayList<String> systemList = getSystemNames();
				if (systemList.size() == 1)
					{
					// The list has exactly one entry here, so the loop body runs once.
					for (String systemName : systemList)
						{
						currentState.navigateToSystem(systemName, 0);
						}
					}
				else
					{
					currentState.navigateToSystem("", -1);
					}
				
				sessionView.refreshTiles();
				if (secondaryView != null)
					{
					secondaryView.refresh();
					}
				return;
				}
					
			case 3: 
				{
				if (currentState.page == -1) // only for system list
					{
					sessionView.refreshSystemTiles();
					}
				else if (forCurrent && secondaryView != null)
					{
					secondaryView.refresh();
					}
				
				return;
				}

			case 4:
				{
				if (currentState.page == -1)
					{
					sessionView.refreshTiles();
					}
				
				return;
				}
					
			case 5: 
				{
				if (!forCurrent) // only care about the current system
					{
					return;
					}
				
				// The comparison is by reference. If the device that raised the event owns the
				// overlay page being shown, navigate(-2) leaves it; because an overlay page is
				// never page 0, this goes to home.
				if (isOverlayPage() && device == currentState.device)
					{
					navigate(-2);
					}
				else if (currentState.page != -1)
					{
					sessionView.refreshTiles();
					}
				
				return;
				}
					
			case 6: 
				{
				if (currentState.page != -1 && forCurrent)
					{
					sessionView.refreshTiles();
					if (secondaryView != null)
						{
						secondaryView.refresh();
						}
					}
				
				break;
				}

			// Every applyState and popState call arrives here and gets the full refresh after the
			// switch.
			case 7: // page state changed
				{
				break;
				}
		
			case 8:
				{
				sessionView.refreshTile(widget);
				return;
				}
			
			case 9:
				{
				sessionView.refreshDialogContent();
				return;
				}
			
			case 10:
				{
				return;
				}
			
			// Code 11 comes from onStateChange. Codes 11 to 15 all rebuild the tiles with
			// loadTiles(true).
			case 11: 
				{
				sessionView.loadTiles(true);
				return;
				}

			case 12: // custom logo changed
				{
				sessionView.loadTiles(true);
				return;
				}

			case 13: // discovery list applied
				{
				sessionView.loadTiles(true);
				return;
				}

			case 14: 
				{
				sessionView.loadTiles(true);
				return;
				}

			case 15: 
				{
				sessionView.loadTiles(true);
				return;
				}

			default:
				{
				logWarning("unknown event code " + event);
				return;
				}
			}

		// Only cases 6 and 7 reach this point.
		sessionView.refreshTiles();
		if (secondaryView != null)
			{
			secondaryView.refresh();
			}
		}
	
	/**
	 * Runs before onStart and assigns resources, which loadImage and the image helpers need.
	 */
	public void onCreate(Object state)
		{
		f1.t_2.e0().B1("android.maxBitmapSize", "10"); 
		
		resources = m1.j_2.q("/savvyPanel");
		
		f1.i_2.t(2);

		f1.i_2.a(DefaultEventListener.getInstance());

		traceEvent("init");
		}

	public void onDestroy()
		{
		traceEvent("destroy");
		}

	/**
	 * Communications, discovery and presence are set up on every start. The view tree is built
	 * only on the first start, which is detected by rootView being null. An exception is logged
	 * and not rethrown, so any later steps in this block are skipped.
	 */
	public void onStart()
		{
		try
			{
			traceEvent("start");

			EthernetComms.setup();
			Discoverer.setup();
			
			PanelPresenceThread.setup();

			boolean first = rootView == null;
			if (first)
				{
				// The NO_SLEEP setting is passed to D1 inverted.
				f1.t_2.e0().D1(!r0.u_2.f("NO_SLEEP", false));
				sessionView = new TilePanel();
				secondaryView = new Toolbar();
				rootView = new f1.y_2(new LayoutHandler());
				rootView.a6(sessionView);
				rootView.a6(secondaryView);
				rootView.i8(StateChangeListener.instance());
				}

			rootView.ta();

			initState(first);
			
			startDemoDiscoveryUpdate();
			}
		catch (Exception exc)
			{
			logError("SavvyPanel", "start", exc);
			}
		}
		
	/**
	 * On the first start, INITIAL_STATE_ENABLE opens the configured system and page with auto
	 * paging off; otherwise the system list opens with auto paging on. Later starts keep the
	 * current position. Discovery is restarted from DISCOVERY_LIST every time, and event 13
	 * rebuilds the tiles.
	 */
	private static void initState(boolean first)
		{
		if (first)
			{
			if (r0.u_2.f("INITIAL_STATE_ENABLE", false))
				{
				currentState.navigateToPage(false, r0.u_2.d("INITIAL_SYSTEM_NAME", ""), r0.u_2.c("INITIAL_PAGE", 0));
				}
			else
				{
				currentState.navigateToPage(true, "", -1);
				}
			}

		Discoverer.restart(r0.u_2.d("DISCOVERY_LIST", "0.0.0.0"));
		fireEvent(13);
		}
	
	/**
	 * A background thread at minimum priority reads records from the DEMO_LIST_URL setting, joins
	 * each record's "ip" value with spaces, and stores the result under DEMO_DISCOVERY_LIST when
	 * it differs from the stored value. If the stream is null the list is empty and is stored as
	 * such unless it already matches. Any exception ends the thread with nothing stored.
	 */
	private static void startDemoDiscoveryUpdate()
		{
		Thread demoDiscoveryUpdateThread = new Thread(new Runnable()
			{
			@SuppressWarnings("resource")
			public void run()
				{
				try
					{
					StringBuilder newList = new StringBuilder();
					r0.w_2 request = new r0.w_2(r0.u_2.d("DEMO_LIST_URL", "https://panel-vendor.example/tech/demo/demo.discover"));
					r0.w_2.d_2 resp = request.b();
					resp.a();
					InputStream in = resp.b();
					if (in != null)
						{
						InputStreamReader ir = new InputStreamReader(in);
						v1.c_2 parser = new v1.c_2();
						for (v1.a_2 rec : parser.m(ir))
							{
							String ip = rec.c("ip");
							if (ip != null)
								{
								newList.append(ip);
								newList.append(' ');
								}
							}

						in.close();
						}
					
					// For example, "a b " becomes "a b", so the comparison below does not report a
					// change caused only by the trailing space.
					final String discoveryList = newList.toString().trim(); // make sure to remove any trailing space
					if (!discoveryList.equals(r0.u_2.d("DEMO_DISCOVERY_LIST", "203.0.113.27 203.0.113.28 203.0.113.29 203.0.113.30 203.0.113.31 203.0.113.32")))
						{
						r0.u_2.j("DEMO_DISCOVERY_LIST", discoveryList);
						logInfo("demo discovery set updated to " + discoveryList);
						}
					} 
				catch (Exception exc)
					{
					// ignore
					}
				}
			});
	
		demoDiscoveryUpdateThread.setPriority(Thread.MIN_PRIORITY);
		demoDiscoveryUpdateThread.start();
		}
	
	/**
	 * The default must match the one in startDemoDiscoveryUpdate's comparison, or a first fetch
	 * would be treated differently from what this method reports.
	 */
	public static String getDemoDiscoveryList()
		{
		return r0.u_2.d("DEMO_DISCOVERY_LIST", "203.0.113.27 203.0.113.28 203.0.113.29 203.0.113.30 203.0.113.31 203.0.113.32");
		}
	
	/**
	 * rootView is re-read from f1.i_2.g(). If that is an f1.s_2, u8 is called on it and rootView
	 * is read again. Shutdown runs presence, discovery and then communications, the reverse of the
	 * setup order in onStart.
	 */
	public void onStop()
		{
		try
			{
			traceEvent("stop");

			f1.y_2 current = f1.i_2.g();
			rootView = current;
			if (current instanceof f1.s_2)
				{
				f1.s_2 dialog = (f1.s_2)current;
				dialog.u8();
				rootView = f1.i_2.g();
				}
			
			PanelPresenceThread.shutdown();
			Discoverer.shutdown();
			
			EthernetComms.shutdown();
			}
		catch (Exception exc)
			{
			logError("SavvyPanel", "stop", exc);
			}
		}

	public static String getRegionCode()
		{
		return t0.d_2.d().f();
		}
	
	public static String getLanguageCode()
		{
		return t0.d_2.d().e();
		}
	
	public static String getTimestamp()
		{
		return logDateFormat.c(new Date());
		}
	
	/**
	 * The copy is taken under the log lock, so the caller gets a snapshot that later appends do
	 * not change.
	 */
	public static String[] getLogLines()
		{
		synchronized (logLines)
			{
			String[] arr = new String[logLines.size()];
			return logLines.toArray(arr);
			}
		}
	
	public static boolean isLogToConsole()
		{
		return f1.t_2.e0().Q0();
		}
	
	/**
	 * The timestamp is taken inside the lock, so entries appear in the order their timestamps were
	 * taken, even with several threads logging.
	 */
	private static void appendLog(String prefix, String message)
		{
		synchronized (logLines)
			{
			// The log holds at most 200 lines. When it is full, the oldest entry, at the head, is
			// removed before the new line is appended at the tail. getLogLines copies under the
			// same lock.
			if (logLines.size() >= 200)
				{
				logLines.removeFirst();
				}
		
			String line = getTimestamp() + prefix + message;
			logLines.add(line);
			
			if (isLogToConsole())
				{
				System.out.println(line);
				}
			}
		}

	public static String getLogText()
		{
		StringBuilder sb = new StringBuilder();
		for (String line : getLogLines())
			{
			sb.append(line);
			sb.append('\n');
			}
		
		return sb.toString();
		}

	public static void traceEvent(String text)
		{
		// no-op
		}

	/**
	 * Fine messages are dropped unless the LOG_FINE setting is true; its default is false.
	 */
	public static void logFine(String text) 
		{
		if (r0.u_2.f("LOG_FINE", false))
			{
			appendLog(" FINE: ", text);
			}
		}
	
	public static void logInfo(String text) 
		{
		appendLog(" INFO: ", text);
		}

	public static void logWarning(String text)
		{
		appendLog(" WARN: ", text);
		}

	/**
	 * Always appends to the log. The stack trace goes to the console when console logging is on;
	 * otherwise, if LOG_TO_CLOUD (default true) is set, the text and exception go to r0.o_2. exc
	 * must be non-null because getMessage is called on it.
	 */
	public static void logError(final String source, final String message, final Exception exc)
		{
		appendLog(" ERR:  ", source + "; " + message + "; " + exc.getMessage());
		if (isLogToConsole())
			{
			exc.printStackTrace();
			}
		else if (r0.u_2.f("LOG_TO_CLOUD", true))
			{
			r0.o_2.i(source + "; " + message + "; " + exc.getMessage());
			r0.o_2.b(exc);
			r0.o_2.l();
			}
		}

	/**
	 * Resets to the initial position as on a first start and restarts discovery.
	 */
	public static void invalidatePage()
		{
		initState(true);
		}
	
	/**
	 * The set merges duplicate system names from several devices, and the result is sorted with
	 * t1.f_2.
	 */
	private static ArrayList<String> getSystemNames()
		{
		Set<String> names = new HashSet<String>();
		for (Device device : Discoverer.getFoundDevices())
			{
			names.add(device.getSystemName());
			}

		ArrayList<String> sorted = new ArrayList<String>(names);
		Collections.sort(sorted, new t1.f_2());
		return sorted;
		}

	/**
	 * On the system list, one SystemTile is made per distinct system, numbered 0, 1, … in sorted
	 * order. For pages above 255 the current device's own list is returned. Otherwise the tiles of
	 * every found device for the current system and page are merged, and null sets are skipped.
	 */
	public static ArrayList<Tile> getVisibleTiles()
		{
		ArrayList<Tile> tiles = new ArrayList<Tile>();
		if (isSystemListPage())
			{
			int index = 0;
			for (String systemName : getSystemNames())
				{
				tiles.add(new SystemTile(index, systemName, isSystemVisible(systemName)));
				index++;
				}
			}
		else if (isPageAboveLimit())
			{
			tiles = currentState.device.getPageTiles(currentState.page);
			}
		else
			{
			for (Device device : Discoverer.getFoundDevices())
				{
				Set<Tile> deviceTiles = device.getTiles(currentState.systemName, currentState.page);
				if (deviceTiles != null)
					{
					tiles.addAll(deviceTiles);
					}
				}
			}
		
		return tiles;
		}

	public static String getVersion() 
		{
		return "version 3.59a2";
		}
	
	/**
	 * False if either argument is null. A non-empty system name must occur as a substring of the
	 * SYSTEM_PASSWORDS setting, so "Pump" also passes when only "Pumps" is listed. Without
	 * NAME_FILTER any device name passes; with it, the names must be exactly equal.
	 */
	public static boolean matchesSystemFilter(String deviceName, String systemName)
    	{
    	if (deviceName == null) return false;
    	if (systemName == null) return false;
    	
    	if (systemName.length() != 0)
	    	{
	    	String systemPasswords = r0.u_2.d("SYSTEM_PASSWORDS", "");
	    	if (!systemPasswords.contains(systemName)) return false;
	    	}
    	
		String filter = r0.u_2.d("NAME_FILTER", null);
		if (filter == null) return true; // no filter
		return deviceName.equals(filter);
    	}
    
	public static void openImportExport()
		{
		MenuScreen.showImportExport();
		}

	public static String readExportFileAsString(String fileName)
		{
		String key = prefixedKey(fileName);
		try
			{
			InputStream in = r0.v_2.g().a(key);
			byte[] buf = new byte[0xFFFF];
			// Reads in chunks of up to 0xFFFF bytes until the stream ends. An empty stream gives
			// null, as a failed read does.
			int firstRead = in.read(buf);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			for (int n = firstRead; n > 0; n = in.read(buf))
				text.write(buf, 0, n);
			in.close();
	
			// Bytes are decoded only after all chunks are gathered, so a multi-byte UTF-8
			// character split across two reads still decodes correctly. Any exception is logged
			// and gives null.
			return firstRead < 0 ? null : text.toString("UTF-8");
			}
		catch (Exception exc)
			{
			logError("SavvyPanel", "readExportFileAsString", exc);
			return null;
			}
		}

	public static ArrayList<ParameterEntry> parseExportFile(String fileName)
		{
		// A null result from a failed or empty read is passed straight to
		// ParameterEntry.parseList.
		String text = readExportFileAsString(fileName);
		return ParameterEntry.parseList(text);
		}
	
	public static boolean hasMultipleSystems() 
		{
		return getSystemNames().size() > 1;
		}

	public static boolean fileExists(String fileName)
		{
		String key = prefixedKey(fileName);
		return r0.v_2.g().e(key);
		}

	/**
	 * Keys are grouped per device. For example, storageId 7 and "a.txt" give "dw7_a.txt". An empty
	 * name gives the bare prefix that fileNames uses. currentState.device must be non-null.
	 */
	public static String prefixedKey(String fileName)
		{
        return "dw" + currentState.device.storageId + "_" + fileName;
		}
	
	/**
	 * Acts only when a stored logo exists. Event 12 rebuilds the tiles after removal.
	 */
	public static void deleteCustomLogo()
    	{
		r0.j_2 store = r0.j_2.e();
    	String key = customLogoKey();
    	if (store.b(key))
    		{
    		try 
	    		{
				store.a(key);
				fireEvent(12);
				} 
    		catch (Exception e) 
    			{
    			SavvyPanel.logError("SavvyPanel", "deleteCustomLogo", e);
				}
    		}
    	}

	/**
	 * If either side exceeds 360, b0(360, 360) is applied; an 800×600 image, for example, is
	 * resized, while a 300×200 one is kept. The image is saved as PNG under customLogoKey, and
	 * event 12 fires. On failure the error is logged and no event fires.
	 */
	public static void setCustomLogo(String absoluteKey)
    	{
       	try 
    		{
        	InputStream in = r0.j_2.e().l(absoluteKey);
			f1.b0_2 bitmap = f1.b0_2.j(in);

			if (Math.max(bitmap.w(), bitmap.G()) > 360)
				{
				bitmap = bitmap.b0(360, 360);
				}

			OutputStream out = r0.j_2.e().m(customLogoKey());
			r1.c_2.a().c(bitmap, out, "png", 1.0f);
			out.close();
			
			fireEvent(12);
			}
    	catch (Exception e)
			{
    		SavvyPanel.logError("SavvyPanel", "setCustomLogo", e);
			}
    	}

	private static String customLogoKey()
		{
		return r0.j_2.e().c() + "CUSTOM_LOGO";
		}
	
	/**
	 * Null when no logo is stored or when loading it fails; callers such as getLogoOrDefault rely
	 * on this.
	 */
	public static f1.b0_2 getCustomLogo()
		{
		r0.j_2 store = r0.j_2.e();
    	String key = customLogoKey();
		if (store.b(key))
    		{
    		try 
    			{
    			return f1.b0_2.j(store.l(key));
				}
    		catch (Exception e) 
    			{
    			SavvyPanel.logError("SavvyPanel", "getCustomLogo", e);
				}
    		}
    	
		return null;
		}

	/**
	 * 90, 180 and 270 use U, S and T. Any other amount is passed to R. The result overwrites the
	 * stored logo, and a missing logo ends in a logged exception.
	 */
	public static void rotateCustomLogo(int amount)
    	{
       	try 
    		{
			f1.b0_2 bitmap = f1.b0_2.j(r0.j_2.e().l(customLogoKey()));

			switch (amount)
				{
				case 90:
					{
					bitmap = bitmap.U(true);
					break;
					}
					
				case 180:
					{
					bitmap = bitmap.S(true);
					break;
					}
				
				case 270:
					{
					bitmap = bitmap.T(true);
					break;
					}
				
				default:
					{
					bitmap = bitmap.R(amount);
					break;
					}
				}
			
			OutputStream out = r0.j_2.e().m(customLogoKey());
			r1.c_2.a().c(bitmap, out, "png", 1.0f);
			out.close();
			
			fireEvent(12);
			}
    	catch (Exception exc)
			{
    		logError("SavvyPanel", "rotateCustomLogo", exc);
			}
    	}

	public static f1.b0_2 getWrenchIcon()
		{
		return loadImage("wrench.png");
		}
	
	public static f1.b0_2 getLogoOrDefault()
		{
		f1.b0_2 bmp = getCustomLogo();
		if (bmp == null) bmp = getWrenchIcon();
		return bmp;
		}

	public static InputStream openResource(String name)
		{
		return f1.t_2.e0().l0(SavvyPanel.class, "/" + name);
		}
	
	public static void playHonkSound()
		{
		try 
			{
			u0.f_2.a(openResource("honk.mp3"), "audio/mpeg").play();
			} 
		catch (Exception e) 
			{
    		SavvyPanel.logError("SavvyPanel", "playSound", e);
			}
		}
	
	public static void signalError()
		{
		playHonkSound();
		}

	/**
	 * The write is queued through platform.m, so this returns before the file is written and
	 * errors appear only in the log. The caller's list is read when the Runnable runs, so changes
	 * made to it before then affect what is written. Entries are written back to back as UTF-8.
	 */
	public static void writeFile(final String fileName, final ArrayList<ParameterEntry> entries)
		{
		f1.t_2 platform = f1.t_2.e0();
		platform.m(new Runnable()
			{
			public void run()
				{
				// The key is computed when the Runnable runs, so it uses the device that is
				// current at that moment, not at call time.
				String key = prefixedKey(fileName);
				try
					{
					OutputStream out = r0.v_2.g().b(key);
					for (ParameterEntry entry : entries)
						{
						out.write(entry.toString().getBytes("UTF-8"));
						}
					out.close();
					}
				catch (Exception exc)
					{
					logError("SavvyPanel", "saveImportFile", exc);
					}
				}
			});
		}
	
	/**
	 * With the home password enabled, a passcode dialog targets -2; otherwise navigate(-2) toggles
	 * home directly.
	 */
	public static void goHome()
		{
		if (isHomePasswordEnabled())
			{
			// -2 is the home code used by navigateWithPasscode.
			DialogPanel.showHomePasscode(sessionView, -2, homePasswordValue());
			}
		else
			{
			navigate(-2);
			}
		}

	/**
	 * Does nothing when the history is empty. The lock rule is the same as in isBackLocked. When
	 * no passcode is needed, the dialog is cleared and the top entry is restored.
	 */
	public static void goBack()
		{
		PageState state = peekState();
		if (state != null)
			{
			boolean sysPage = state.page == 0 || state.page == -1;
			int pwd = sysPage ? homePasswordValue() : state.password;
			if (pwd != 0)
				{
				// -4 is the same code navigateWithPasscode treats as back. The passcode dialog
				// receives it as the target.
				DialogPanel.showHomePasscode(sessionView, -4, pwd);
				}
			else
				{
				sessionView.setDialog(null);
				currentState.popState();
				}
			}
		}

	/**
	 * Skipped when alarms are already shown, so repeated calls do not push the same page into the
	 * history again.
	 */
	public static void showAlarms()
		{
		if (!isAlarmsPage())
			{
			currentState.navigateTo(255, 0);
			}
		}

	/**
	 * The scale is the smaller of r(1000)/7000 and (shorter of X and V minus 60)/440, clamped to
	 * 1.0..1.8. For example, r gives 10500 → 1.5 and the shorter side is 720 → (720−60)/440 = 1.5,
	 * so the result is 1.5. A shorter side of 400 gives 0.77, which is raised to 1.0.
	 */
	public static float computeLogoScale()
		{
		float scale = f1.t_2.e0().r(1000.0f) / 7000f;
		float fit = (Math.min(f1.t_2.e0().X(), f1.t_2.e0().V()) - 60) / 440f;
		if (fit < scale) scale = fit;
		if (scale < 1.0f) scale = 1.0f;
		else if (scale > 1.8f) scale = 1.8f;
		return scale;
		}
	
	/**
	 * d reports the display's W1 and a1. g places every child at the same x and y. For sessionView
	 * it passes width − 80 to T4 and height to F5, and for secondaryView it passes 80 and height +
	 * width − 80; for example, width 1000 gives 920 and 80. With SAFE_DISPLAY set, the four values
	 * come from the rect returned by W instead.
	 */
	static class LayoutHandler extends k1.f_2
		{
		@Override
		public i1.b_2 d(f1.q_2 display)
			{
			return new i1.b_2(display.W1(), display.a1());
			}

		@Override
		public void g(f1.q_2 display)
			{
			i1.h_2 sa = f1.t_2.e0().W(new i1.h_2());
			boolean safe = r0.u_2.f("SAFE_DISPLAY", false);
			int x = safe ? sa.h() : display.W1();
			int width = safe ? sa.f() : display.a1();
			int y = safe ? sa.i() : display.X1();
			int height = safe ? sa.j() : display.Y1();

			for (int i = 0, size = display.P6(); i < size; i++)
				{
				f1.n_2 widget = display.N6(i);
				widget.D5(x);
				widget.E5(y);
				
				if (widget == sessionView)
					{
					widget.T4(width - 80);
					widget.F5(height);
					}
				else if (widget == secondaryView)
					{
					widget.T4(80);
					widget.F5(height + width - 80);
					}
				}
			}
		}
	}
