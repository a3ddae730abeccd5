/*
 * Hosts a horizontally scrolling row of friend items and forwards each item's selection change to
 * a parent delegate, along with the person and the new state. initWithParent must run first,
 * because it creates the list and inflates the gallery. addFriend then appends an item followed by
 * a spacer. selectAll, deselectAll and markFriend pass their work on to the items. clearView
 * releases every item and sets the list and gallery to null, after which only a new initWithParent
 * makes the controller usable again.
 */
package com.quabelia.blackjack.ui.gamescreen.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GeneralEnums.InviteStatusEnum;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;

import java.util.ArrayList;
import java.util.List;

public class FriendsDialogPlaceholderViewController extends HorizontalScrollView implements FriendsDialogItemViewController.FriendsViewItemDelegate {

	interface FriendsPlaceholderDelegate {
		void onFriendSelectionChanged(PersonBean person, boolean selected);
	}
	
	private List<FriendsDialogItemViewController> friendViews;
	
	private LinearLayout gallery;
	
	private FriendsPlaceholderDelegate parent;
	
	public FriendsDialogPlaceholderViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FriendsDialogPlaceholderViewController(Context context) {
		super(context);
	}
	
	public void initWithParent(FriendsPlaceholderDelegate parent) {
		this.parent = parent;
		friendViews = new ArrayList<FriendsDialogItemViewController>(10);
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.friends_dialog_placeholder_view, null);
		addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		gallery = (LinearLayout)v.findViewById(R.id.friends_dialog_placeholder_gallery);
	}
	
	public void addFriend(final SocialPersonBean person) {
		final FriendsDialogItemViewController friendView = new FriendsDialogItemViewController(getContext());
		friendView.initWithPerson(person, this);
		friendViews.add(friendView);
		gallery.addView(friendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A 10 x 1 px blank view separates neighbouring items, so the gallery holds two children
		// per friend.
		gallery.addView(new View(getContext()), new LayoutParams(10, 1));
	}
	
	public void addFriends(final List<SocialPersonBean> persons) {
		for (SocialPersonBean p: persons) {
			addFriend(p);
		}
	}
	
	public void selectAll() {
		for (FriendsDialogItemViewController friendView: friendViews) {
			friendView.select();
		}
	}
	
	public void deselectAll() {
		for (FriendsDialogItemViewController friendView: friendViews) {
			friendView.deselect();
		}
	}
	
	/**
	 * Empties the list and the gallery but keeps both objects. Unlike clearView, it leaves the
	 * items' own references in place, and addFriend can still be called afterwards.
	 */
	public void clear() {
		for (;;) {
			if (friendViews.isEmpty()) {
				break;
			} else {
				friendViews.remove(0);
			}
		}
		friendViews.clear();
		gallery.removeAllViews();
	}

	public void markFriend(final PersonBean person, final InviteStatusEnum status) {
		for (final FriendsDialogItemViewController friendView: friendViews) {
			final PersonBean bean = friendView.getPerson();
			// Matches items by person id and skips any item without a person. Every matching item
			// is marked, not only the first.
			if ((bean != null) && (bean.getPersonId() == person.getPersonId())) {
				friendView.markAs(status);
			}
		}
	}

	@Override
	public void onSelectionChanged(final FriendsDialogItemViewController friendView) {
		// Forwards the item's current state, so the parent sees the new selection value after each
		// real change.
		parent.onFriendSelectionChanged(friendView.getPerson(), friendView.isSelected());
	}
	
	public void clearView() {
		for (FriendsDialogItemViewController item: friendViews) {
			item.removeAllViews();
		}
		for (;;) {
			if (friendViews.isEmpty()) {
				break;
			}
			friendViews.remove(0);
		}
		friendViews.clear();
		friendViews = null;
		gallery.removeAllViews();
		gallery = null;
	}
	
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Removing all views also runs clearView, which leaves the list and gallery null until
		// initWithParent is called again.
		clearView();
		System.gc();
	}
}
