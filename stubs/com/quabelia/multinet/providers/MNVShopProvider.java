package com.quabelia.multinet.providers;

import android.os.Handler;
import android.os.Looper;

import com.quabelia.multinet.core.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the online SDK's shop: a billing stand-in. The packs are those the replies file
 * lists under "shop" ({id, name, description, priceValue, appParams, delta}), loaded by
 * doVShopInfoUpdate. A checkout answers unpaid (onCheckoutVShopPackFail) unless a test has called
 * setAnswerPaidForTest(true). The work is done on the stand-in server's thread; the answers reach
 * the handlers on the main thread.
 */
public class MNVShopProvider {
	private static volatile boolean answerPaid = false;
	private final List<IEventHandler> handlers = new CopyOnWriteArrayList<IEventHandler>();
	private volatile VShopPackInfo[] packs = new VShopPackInfo[0];
	private volatile boolean needUpdate = true;
	private long lastTransactionId = 0;

	public interface IEventHandler {
		void showDashboard();

		void hideDashboard();

		void onVShopInfoUpdated();

		void onCheckoutVShopPackSuccess(CheckoutVShopPackSuccessInfo result);

		void onCheckoutVShopPackFail(CheckoutVShopPackFailInfo result);

		class CheckoutVShopPackSuccessInfo {
			private final MNVItemsProvider.TransactionInfo transaction;

			public CheckoutVShopPackSuccessInfo(MNVItemsProvider.TransactionInfo transaction) {
				this.transaction = transaction;
			}

			public MNVItemsProvider.TransactionInfo getTransaction() {
				return transaction;
			}
		}

		class CheckoutVShopPackFailInfo {
		}
	}

	public static class VShopPackInfo {
		public int id;
		public String name;
		public String description;
		public long priceValue;
		public String appParams;
		long delta;
	}

	/**
	 * For tests only: whether a checkout answers paid. Nothing else sets it.
	 */
	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public boolean isVShopInfoNeedUpdate() {
		return needUpdate;
	}

	public void doVShopInfoUpdate() {
		StandInServer.post(new Runnable() {
			@Override
			public void run() {
				JSONArray list = (JSONArray) StandInServer.section("shop");
				VShopPackInfo[] loaded = new VShopPackInfo[list == null ? 0 : list.length()];
				for (int i = 0; i < loaded.length; i++) {
					JSONObject item = list.optJSONObject(i);
					loaded[i] = new VShopPackInfo();
					loaded[i].id = item.optInt("id");
					loaded[i].name = item.optString("name");
					loaded[i].description = item.optString("description");
					loaded[i].priceValue = item.optLong("priceValue");
					loaded[i].appParams = item.optString("appParams");
					loaded[i].delta = item.optLong("delta");
				}
				packs = loaded;
				needUpdate = false;
				onMainThread(new Runnable() {
					@Override
					public void run() {
						for (IEventHandler handler : handlers) {
							handler.onVShopInfoUpdated();
						}
					}
				});
			}
		});
	}

	private static void onMainThread(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public VShopPackInfo[] getVShopPackList() {
		return packs;
	}

	public void addEventHandler(IEventHandler handler) {
		handlers.add(handler);
	}

	public void removeEventHandler(IEventHandler handler) {
		handlers.remove(handler);
	}

	public void execCheckoutVShopPacks(final int[] packIds, final int[] packCounts, long currencyPackId) {
		StandInServer.post(new Runnable() {
			@Override
			public void run() {
				if (!answerPaid) {
					onMainThread(new Runnable() {
						@Override
						public void run() {
							for (IEventHandler handler : handlers) {
								handler.onCheckoutVShopPackFail(new IEventHandler.CheckoutVShopPackFailInfo());
							}
						}
					});
					return;
				}
				final MNVItemsProvider.TransactionInfo transaction = new MNVItemsProvider.TransactionInfo();
				transaction.clientTransactionId = ++lastTransactionId;
				transaction.serverTransactionId = lastTransactionId;
				transaction.vItems = new MNVItemsProvider.TransactionVItemInfo[packIds.length];
				for (int i = 0; i < packIds.length; i++) {
					transaction.vItems[i] = new MNVItemsProvider.TransactionVItemInfo();
					for (VShopPackInfo pack : packs) {
						if (pack.id == packIds[i]) {
							transaction.vItems[i].delta = pack.delta * packCounts[i];
						}
					}
				}
				onMainThread(new Runnable() {
					@Override
					public void run() {
						for (IEventHandler handler : handlers) {
							handler.onCheckoutVShopPackSuccess(new IEventHandler.CheckoutVShopPackSuccessInfo(transaction));
						}
					}
				});
			}
		});
	}
}
