/*
 * Keeps the list of purchasable packs and follows the in-app purchase flow through the shared
 * event bus. The single instance subscribes to its events in its constructor, so the handlers are
 * live as soon as the class is first used. A purchase runs as follows: a started event sets
 * transactionStarted; a verify request is repackaged and sent through MessagingComponent; a
 * verified reply is reposted as purchase-finished only while the transaction is still marked
 * started. Cancelling clears that mark. Product data is rebuilt from MNDirect's shop provider on
 * every getProducts call, while reload only asks the provider to refresh.
 */
package com.quabelia.blackjack.infrastructure.purchasing;

import com.quabelia.blackjack.network.MessagingComponent;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.GeneralVerifyPurchaseArgs;
import com.quabelia.common.event.eventargs.NetworkAndroidProductData;
import com.quabelia.common.event.eventargs.NetworkAndroidVerifyPurchaseArgs;
import com.quabelia.common.event.eventargs.NetworkOnAndroidProductsArrivedArgs;
import com.quabelia.common.event.eventargs.NetworkOnAndroidPurchaseVerifiedArgs;
import com.quabelia.common.event.eventargs.NetworkOnConfigurationChangedArgs;
import com.quabelia.common.event.eventargs.OnProductsChangedArgs;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.providers.MNVShopProvider;

import java.util.ArrayList;
import java.util.List;

public class PurchaseComponent {
	private static final PurchaseComponent INSTANCE = new PurchaseComponent();
	/**
	 * The same list object is returned by getProducts and appended to by onAndroidProductsArrived,
	 * so every later call or arrival changes what earlier callers hold.
	 */
	private List<NetworkAndroidProductData> products;
	private boolean loaded;
	/**
	 * Set by reload and cleared only when products arrive; while it is true, further reload calls
	 * do nothing.
	 */
	private boolean busy;

	/**
	 * True from a purchase-started event until a cancel or the first verified reply; it decides
	 * whether a verified reply is reposted.
	 */
	private boolean transactionStarted;

	private PurchaseComponent() {
		products = new ArrayList<NetworkAndroidProductData>();
		subscribeToEvents();
	}

	public static PurchaseComponent getInstance() {
		return INSTANCE;
	}

	private void subscribeToEvents() {
		// Handlers are named by string, so renaming any of the handler methods below stops its
		// events arriving without a compile error.
		EventComponent.getInstance().subscribe(NetworkEvents.CONFIGURATION_CHANGED, this, "onConfigurationChanged");
		EventComponent.getInstance().subscribe(NetworkEvents.ANDROID_PRODUCTS_ARRIVED, this, "onAndroidProductsArrived");
		EventComponent.getInstance().subscribe(GeneralEvents.ANDROID_PURCHASE_STARTED, this, "onAndroidPurchaseStarted");
		EventComponent.getInstance().subscribe(GeneralEvents.ANDROID_VERIFY_PURCHASE, this, "onAndroidVerifyPurchase");
		EventComponent.getInstance().subscribe(GeneralEvents.ANDROID_PURCHASE_CANCELED, this, "onAndroidPurchaseCanceled");
		EventComponent.getInstance().subscribe(NetworkEvents.ANDROID_PURCHASE_VERIFIED, this, "onAndroidPurchaseVerified");
	}

	private void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe(this);
	}

	/**
	 * Appends rather than replaces, so repeated arrivals accumulate until reload or getProducts
	 * clears the list. Listeners are notified before busy is lowered.
	 */
	public void onAndroidProductsArrived(NetworkOnAndroidProductsArrivedArgs nargs) {
		products.addAll(nargs.getProducts());
		OnProductsChangedArgs args = new OnProductsChangedArgs();
		EventComponent.getInstance().post(GeneralEvents.PRODUCTS_CHANGED, this, args);
		busy = false;
	}

	public void onAndroidPurchaseStarted() {
		transactionStarted = true;
	}

	public void onAndroidPurchaseCanceled() {
		transactionStarted = false;
	}

	public void onAndroidVerifyPurchase(GeneralVerifyPurchaseArgs gargs) {
		PLog.i("PurchaseComponent", "onAndroidVerifyPurchase");
		// Copies the transaction id, info and signature from the general event into network
		// arguments sent as the blackjack verify event.
		NetworkAndroidVerifyPurchaseArgs nargs = new NetworkAndroidVerifyPurchaseArgs(gargs.getTransactionId(),
				gargs.getTransactionInfo(), gargs.getTransactionSignature());
		MessagingComponent.getInstance().sendEvent(NetworkEvents.ANDROID_VERIFY_PURCHASE_BJ, nargs);
	}

	public void onAndroidPurchaseVerified(NetworkOnAndroidPurchaseVerifiedArgs nargs) {
		// A reply with no open transaction is dropped. The flag is cleared before posting, so a
		// second reply for the same purchase posts nothing.
		if (transactionStarted) {
			transactionStarted = false;
			EventComponent.getInstance().post(GeneralEvents.ANDROID_PURCHASE_FINISHED, this, nargs);
		}
	}

	public void onConfigurationChanged(NetworkOnConfigurationChangedArgs nargs) {
	}

	/**
	 * Does nothing while busy. Otherwise it empties the list, marks itself busy and asks for a
	 * shop update only if the provider reports one is needed. When no update is needed, busy stays
	 * true until a products-arrived event comes.
	 */
	public void reload() {
		if (!busy) {
			products.clear();
			busy = true;
			if (MNDirect.getVShopProvider().isVShopInfoNeedUpdate()) {
				MNDirect.getVShopProvider().doVShopInfoUpdate();
			}
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isBusy() {
		return busy;
	}

	public List<NetworkAndroidProductData> getProducts() {
		// Starts from an empty list and fills it only from the provider's pack list, discarding
		// anything added by onAndroidProductsArrived.
		products.clear();
		MNVShopProvider.VShopPackInfo[] dest = MNDirect.getVShopProvider().getVShopPackList();
		for (MNVShopProvider.VShopPackInfo vShopPackInfo : dest) {
			boolean ignorePack = false;
			NetworkAndroidProductData product = new NetworkAndroidProductData();
			// priceValue is read as hundredths: 199 becomes 1.99.
			product.setPrice(vShopPackInfo.priceValue / 100.0);
			product.setDescription(vShopPackInfo.description);
			product.setProductId(vShopPackInfo.id);
			product.setChips(vShopPackInfo.name);
			// appParams is split into key=value pairs on '&' and unknown keys are skipped. A
			// non-numeric offertype or flags value throws NumberFormatException out of this
			// method.
			String[] params = vShopPackInfo.appParams.split("&");
			for (String s : params) {
				if (s.startsWith("offertype=")) {
					int type = Integer.parseInt(s.substring("offertype=".length()));
					// Any bit set in the second byte drops the pack: offertype 256 (0x0100) is
					// excluded, while 3 is kept.
					if ((type & 0xFF00) != 0) {
						ignorePack = true;
					}
				} else if (s.startsWith("flags=")) {
					int flags = Integer.parseInt(s.substring("flags=".length()));
					// flags is used directly as a mark id, so flags=5 gives BestValue_Highlight
					// and unknown values give None.
					product.setMark(ProductMarkEnum.convertFromInt(flags));
				}
			}
			if (!ignorePack) {
				products.add(product);
			}
		}
		return products;
	}
}
