/*
 * Checks the install-referrer path. The manifest must resolve GetJarTrackingReceiver for the
 * store's INSTALL_REFERRER action, a broadcast carrying a referrer must reach it, and running the
 * application's onCreate again must log usage with that referrer. Both steps are seen through
 * System.out, which is captured for the test and restored in finally.
 */
package getjar.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.quabelia.blackjack.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Job 28: the receiver declared for the store's install broadcast keeps the referrer, and the next
 * start's usage log sends it; the process the broadcast reached goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerJobTest {

	@Test
	public void theKeptReferrerIsSentByTheNextStartsUsageLog() {
		Application app = RuntimeEnvironment.getApplication();
		Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
		// GetJarTrackingReceiver must be the first receiver the package manager resolves for this
		// action.
		assertEquals(GetJarTrackingReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(install, 0).get(0).activityInfo.name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream before = System.out;
		// Autoflush makes each printed line visible at once to the polling checks below.
		System.setOut(new PrintStream(out, true));
		try {
			// The intent is limited to this app's package and carries the referrer extra.
			app.sendBroadcast(install.setPackage(app.getPackageName()).putExtra("referrer", "utm_source=friend"));
			assertTrue(Host.waitFor(5000, () -> out.toString().contains("onReceive() called [referrer:utm_source=friend]")));
			// Running onCreate again in the same process acts as the next start, which must send
			// the kept referrer.
			app.onCreate();
			assertTrue(Host.waitFor(5000, () -> out.toString().contains("logUsage() called [referrer:utm_source=friend]")));
		} finally {
			System.setOut(before);
		}
	}
}
