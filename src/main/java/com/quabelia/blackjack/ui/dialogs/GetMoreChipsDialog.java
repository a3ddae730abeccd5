package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.infrastructure.purchasing.PurchaseComponent;
import com.quabelia.blackjack.ui.controls.GetMoreChipsItemView;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.GeneralVerifyPurchaseArgs;
import com.quabelia.common.event.eventargs.NetworkAndroidProductData;
import com.quabelia.common.utils.PLog;
import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.providers.MNVItemsProvider;
import com.quabelia.multinet.providers.MNVShopProvider;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen chip shop dialog; registers itself as a VShop event handler when built and
 * unregisters only in onCancel, so every close path must go through onCancel.
 */
public final class GetMoreChipsDialog extends Dialog implements android.view.View.OnClickListener,
		DialogInterface.OnCancelListener, MNVShopProvider.IEventHandler {

	private ListView scrollView;
	private Button back;
	private GetMoreChipsItemAdapter<View> chipsItemAdapter;
	private List<NetworkAndroidProductData> availablePurchases;

	public GetMoreChipsDialog(final Context context) {
		super(context, R.style.GetMoreChipsDialog);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_get_more_chips);

		availablePurchases = new ArrayList<NetworkAndroidProductData>();
		// The adapter holds ready-made item views, not data; getView returns them as they are,
		// with no recycling.
		chipsItemAdapter = new GetMoreChipsItemAdapter<View>(context);

		initialize();

	}

	private void initialize() {
		setOnCancelListener(this);
		back = (Button) findViewById(R.id.get_more_chips_dialog_back);
		back.setOnClickListener(this);

		Button earnMoreChips = (Button) findViewById(R.id.earnMoreChip);
		earnMoreChips.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				BlackJackGameApp.getInstance().onEarnMoreChips();
				onCancel(null);
			}
		});

		scrollView = (ListView) findViewById(R.id.get_more_chips_dialog_chips_list);

		subscribeToEvents();

	}

	/**
	 * Either starts a shop info refresh, whose result arrives in onVShopInfoUpdated, or fills the
	 * list at once from the products already held by PurchaseComponent.
	 */
	public void prepare() {

		if (MNDirect.getVShopProvider().isVShopInfoNeedUpdate()) {
			MNDirect.getVShopProvider().doVShopInfoUpdate();
		} else {
			List<NetworkAndroidProductData> products = PurchaseComponent
					.getInstance().getProducts();
			loadScrollWithItems(products);
		}

	}

	public void subscribeToEvents() {
		MNDirect.getVShopProvider().addEventHandler(this);
	}

	public void unsubscribeFromEvents() {
		MNDirect.getVShopProvider().removeEventHandler(this);
	}

	public void onClick(View v) {
		onCancel(null);
	}

	/**
	 * Items are added through runOnUiThread, so when called off the UI thread they may land after
	 * setAdapter has already attached the adapter; a caller on the UI thread (both callers are)
	 * gets them added at once.
	 */
	private void loadScrollWithItems(final List<NetworkAndroidProductData> list) {
		// The list is cleared before refilling, so a second call after a refresh shows no
		// duplicates.
		availablePurchases.clear();
		availablePurchases.addAll(list);
		chipsItemAdapter.clean();

		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (final NetworkAndroidProductData product : list) {
			getOwnerActivity().runOnUiThread(new Runnable() {
				/**
				 * Starts executing the active part of the class' code. This
				 * method is called when a thread is started that has been
				 * created with a class which implements {@code Runnable}.
				 */
				public void run() {

					// Guards against onCancel having nulled scrollView between posting and running
					// this task.
					if (scrollView != null) {
						GetMoreChipsItemView getMoreChipsView = (GetMoreChipsItemView) inflater
								.inflate(R.layout.get_more_chips_item_view,
										null);
						getMoreChipsView.initialize(GetMoreChipsDialog.this);
						getMoreChipsView.setProduct(product);
						chipsItemAdapter.addItem(getMoreChipsView);
					}
				}
			});
		}
		// Throws if onCancel has already nulled scrollView; a shop update that arrives after
		// closing is stopped before this in onVShopInfoUpdated.
		scrollView.setAdapter(chipsItemAdapter);

	}

	/**
	 * Called with null from both buttons as well as by the framework; the null checks make a
	 * second call a no-op, since the first call nulls all three fields.
	 */
	public void onCancel(DialogInterface dialog) {
		if (scrollView == null || chipsItemAdapter == null || back == null) {
			return;
		}

		unsubscribeFromEvents();
		MediaController.getInstance().playEffect(
				MediaController.buttonFocus);

		// Only the rows currently laid out are child views, so rows scrolled out of view are not
		// emptied here.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			if (scrollView.getChildAt(i) instanceof GetMoreChipsItemView) {
				GetMoreChipsItemView item = (GetMoreChipsItemView) scrollView
						.getChildAt(i);
				item.removeAllViews();

			}
		}
		chipsItemAdapter.clean();
		// Reattaching the now-empty adapter makes the list drop its references to the old item
		// views.
		scrollView.setAdapter(chipsItemAdapter);
		scrollView = null;
		chipsItemAdapter = null;

		// The loop already empties the list; the clear that follows changes nothing.
		while (!availablePurchases.isEmpty()) {
			availablePurchases.remove(0);
		}
		availablePurchases.clear();

		if (back != null) {
			if (back.getBackground() != null) {
				// Unhooks the background drawable's callback so the drawable no longer points back
				// to the button.
				back.getBackground().setCallback(null);
			}
			back = null;
		}

		// Assumes the owner activity created this dialog under the dialog_get_more_chips layout
		// id; removeDialog drops that cached instance, so the next showDialog builds a fresh one.
		getOwnerActivity().removeDialog(R.layout.dialog_get_more_chips);
		System.gc();
	}

	private class GetMoreChipsItemAdapter<T extends View> extends BaseAdapter {

		private final List<T> items = new ArrayList<T>();

		public GetMoreChipsItemAdapter(Context context) {
		}

		public void addAllItems(List<T> itemList) {
			items.addAll(itemList);
		}

		public void setItem(int index, T item) {
			items.set(index, item);
		}

		public void addItem(T item) {
			items.add(item);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public void remove(int position) {
			items.remove(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void clean() {
			items.clear();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return items.get(position);
		}
	}

	public void onVShopInfoUpdated() {
		PLog.i("GetMoreChipsDialog", "onVShopInfoUpdated");
		// The shop may answer on a thread of its own, and the list is filled on the UI thread,
		// unless the dialog has been closed by then.
		getOwnerActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (scrollView != null) {
					loadScrollWithItems(PurchaseComponent.getInstance().getProducts());
				}
			}
		});
	}

	public void showDashboard() {
		PLog.i("GetMoreChipsDialog", "showDashboard");
		// Dialog id -1 is used for the dashboard here and in hideDashboard, the purchase callbacks
		// and QuabeLiaDialog.
		getOwnerActivity().showDialog(UIConstants.PLAY_PHONE_DIALOG);
	}

	public void hideDashboard() {
		PLog.i("GetMoreChipsDialog", "hideDashboard");
		getOwnerActivity().removeDialog(UIConstants.PLAY_PHONE_DIALOG);
	}

	/**
	 * Sends the transaction off for verification before any message appears; with no transaction,
	 * nothing is posted and nothing is shown.
	 */
	public void onCheckoutVShopPackSuccess(
			final CheckoutVShopPackSuccessInfo result) {
		PLog.i("GetMoreChipsDialog", "onCheckoutVShopPackSuccess");
		MNDirect.execAppCommand("jumpToUserHome", "");
		GeneralVerifyPurchaseArgs verifyArgs = new GeneralVerifyPurchaseArgs();
		MNVItemsProvider.TransactionInfo transaction = result.getTransaction();

		if (transaction != null) {

			verifyArgs.setTransactionId(String
					.valueOf(transaction.serverTransactionId));
			// The receipt lists the delivered items' amounts (the array itself prints only its identity).
			JSONArray items = new JSONArray();
			for (MNVItemsProvider.TransactionVItemInfo item : transaction.vItems) {
				items.put(item.delta);
			}
			verifyArgs.setTransactionInfo(items.toString());
			// The signature is always sent as an empty string from this path.
			verifyArgs.setTransactionSignature("");
			verifyArgs.setClientTransactionId(String
					.valueOf(transaction.clientTransactionId));

			EventComponent.getInstance().post(
					GeneralEvents.ANDROID_VERIFY_PURCHASE, this, verifyArgs);

			// Show message dialog to user
			getOwnerActivity().runOnUiThread(new Runnable() {
				/**
				 * Starts executing the active part of the class' code. This
				 * method is called when a thread is started that has been
				 * created with a class which implements {@code Runnable}.
				 */
				public void run() {
					getOwnerActivity().removeDialog(UIConstants.PLAY_PHONE_DIALOG);

					MessageDialog messageDialog = new MessageDialog(
							getContext());
					messageDialog.setOwnerActivity(getOwnerActivity());
					String message = getContext().getResources().getString(
							R.string.message_dialog_received_chips,
							UIUtils.getShortenedNumber(result.getTransaction().vItems[0].delta, true, true));
					messageDialog.setMessage(message);
					messageDialog
							.setTitle(R.string.message_dialog_congratulations_title);
					messageDialog.setMode(MessageDialog.OK);
					messageDialog
							.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
								public void okButton() {
									/*Need do nothing*/
								}

								public void cancelButton() {
									/*Need do nothing*/
								}
							});
					messageDialog.show();

				}
			});

		}
	}

	public void onCheckoutVShopPackFail(
			CheckoutVShopPackFailInfo result) {
		PLog.i("GetMoreChipsDialog", "onCheckoutVShopPackFail");
		getOwnerActivity().runOnUiThread(new Runnable() {
			/**
			 * Starts executing the active part of the class' code. This method
			 * is called when a thread is started that has been created with a
			 * class which implements {@code Runnable}.
			 */
			public void run() {
				getOwnerActivity().removeDialog(UIConstants.PLAY_PHONE_DIALOG);
				MessageDialog messageDialog = new MessageDialog(getContext());
				messageDialog
						.setMessage(R.string.message_dialog_quabelia_server_error);
				messageDialog.setTitle(R.string.message_dialog_purchase_failed_title);
				messageDialog.setMode(MessageDialog.OK);
				messageDialog
						.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
							public void okButton() {
								// Need do nothing
							}

							public void cancelButton() {
								// Need do nothing
							}
						});
				messageDialog.show();
			}
		});

		// Posted right away, before the error dialog shown on the UI thread.
		EventComponent.getInstance().post(
				GeneralEvents.ANDROID_PURCHASE_CANCELED, this, null);

	}

	

}
