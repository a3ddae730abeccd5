/*
 * Shows one entry of the friends dialog: a friend's shortened name, avatar, bankroll and a
 * selection checkbox. When built with no person, it shows an "Add" slot that opens the add-friends
 * flow instead. initWithPerson must be called after construction, because it inflates the layout
 * and finds the child views that every other method uses. Taps and select/deselect all go through
 * changeSelection, which reports each real change to the delegate. markAs sets the invite status,
 * which decides whether a tap may change the selection, and imageLoaded posts the loaded avatar to
 * the game table activity's UI thread.
 */
package com.quabelia.blackjack.ui.gamescreen.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.blackjack.BlackJackGameApp;
import com.quabelia.blackjack.R;
import com.quabelia.blackjack.logic.GeneralEnums.InviteStatusEnum;
import com.quabelia.blackjack.logic.persons.PersonBean;
import com.quabelia.blackjack.ui.listeners.IImageLoaderHandler;
import com.quabelia.blackjack.ui.utils.UIConstants;
import com.quabelia.blackjack.ui.utils.UIUtils;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.multinet.MNDirect;

public class FriendsDialogItemViewController extends FrameLayout implements View.OnClickListener, IImageLoaderHandler {

	interface FriendsViewItemDelegate {
		void onSelectionChanged(FriendsDialogItemViewController item);
	}

	private PersonBean person;

	private TextView statusText;

	private TextView nameText;

	private ImageView avatarImage;

	private CheckBox checkBox;

	/**
	 * Mirrors the checkbox state and is updated only through changeSelection. It is seeded from
	 * the layout's initial checkbox state in init.
	 */
	private boolean isSelected;

	private ImageView bkgImage;

	private FriendsViewItemDelegate delegate;

	/**
	 * Stays null until the first markAs. Selection logic treats null the same as None.
	 */
	private InviteStatusEnum inviteStatus;

	public FriendsDialogItemViewController(Context context) {
		super(context);
	}

	public FriendsDialogItemViewController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FriendsDialogItemViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initWithPerson(final PersonBean person, final FriendsViewItemDelegate delegate) {
		this.person = person;
		this.delegate = delegate;
		init();
		initializePerson();
	}

	private void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.friends_dialog_item_view, null);
		addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		statusText = (TextView) v.findViewById(R.id.friends_dialog_item_view_statusText);
		nameText = (TextView) v.findViewById(R.id.friends_dialog_item_view_nameText);
		avatarImage = (ImageView) v.findViewById(R.id.friends_dialog_item_view_avatar);
		checkBox = (CheckBox) v.findViewById(R.id.friends_dialog_item_view_checkBox);
		bkgImage = (ImageView) v.findViewById(R.id.friends_dialog_item_view_bkg);
		isSelected = checkBox.isChecked();
		setOnClickListener(this);
		// Both the whole item and the checkbox send clicks to onClick, so a tap on either one
		// toggles the selection through the same status checks.
		checkBox.setOnClickListener(this);
	}

	private void initializePerson() {
		if (person != null) {
			final String name = UIUtils.getShortenedName(person.getName());
			final TextPaint tp = nameText.getPaint();

			// Shrinks the font by 1 px per step until the name fits the background width minus 25
			// px, or the size reaches 11. Each step adds 1 px of top padding. For example, a 105
			// px name against a 120 px background shrinks until it measures at most 95 px.
			while (tp.getTextSize() > 11 && tp.measureText(name) > bkgImage.getDrawable().getIntrinsicWidth() - 25) {
				tp.setTextSize(tp.getTextSize() - 1);
				nameText.setPadding(0, nameText.getPaddingTop() + 1, 0, 0);
			}

			nameText.setMaxWidth(bkgImage.getDrawable().getIntrinsicWidth());

			nameText.setText(name);
			// The avatar arrives later through imageLoaded, which falls back to a default image
			// when the bitmap is null.
			person.loadAvatar(this);
			statusText.setText(UIUtils.getShortenedNumber(person.getBankroll(), true, true));
		} else {
			nameText.setText("");
			bkgImage.setImageResource(R.drawable.had_friend_empty_dialog);
			statusText.setText("Add");
			checkBox.setVisibility(View.INVISIBLE);
		}
	}

	public void markAs(InviteStatusEnum status) {
		// CanInvite only acts as a reset from CantInvite, where it becomes None. From any other
		// status it is ignored, so an Invited friend stays Invited.
		if (status == InviteStatusEnum.InviteStatusCanInvite) {
			if (inviteStatus != InviteStatusEnum.InviteStatusCantInvite) {
				return;
			} else {
				status = InviteStatusEnum.None;
			}
		}
		inviteStatus = status;

		if (inviteStatus == InviteStatusEnum.InviteStatusInvited) {
			statusText.setText("Invited");
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.half_alpha_animation));
			checkBox.setVisibility(View.INVISIBLE);
		} else if (inviteStatus == InviteStatusEnum.InviteStatusInviting) {

		} else if (inviteStatus == InviteStatusEnum.InviteStatusCantInvite) {
			// CantInvite also deselects the item, and the delegate is notified if the item had
			// been selected.
			statusText.setText(UIUtils.getShortenedNumber(person.getBankroll(), true, false));
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.half_alpha_animation));
			checkBox.setVisibility(View.INVISIBLE);
			changeSelection(false);
		} else {
			// Any other status, such as None or NotInvited, shows the bankroll again, fades the
			// item in and makes the checkbox tappable.
			statusText.setText(UIUtils.getShortenedNumber(person.getBankroll(), true, false));
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.appear_animation));
			checkBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		// For a real friend, a tap changes the selection only while the status is None, NotInvited
		// or still unset. Taps in the other states are ignored without a sound. An empty slot
		// instead plays the sound, sends the jumpToAddFriends command and opens the
		// PLAY_PHONE_DIALOG.
		if (person != null) {
			if (inviteStatus == InviteStatusEnum.None ||
				inviteStatus == InviteStatusEnum.InviteStatusNotInvited ||
				inviteStatus == null) {
				MediaController.getInstance().playEffect(MediaController.buttonFocus);
				changeSelection(!isSelected);
			}
		} else {
			MediaController.getInstance().playEffect(MediaController.buttonFocus);
			MNDirect.execAppCommand("jumpToAddFriends", "");
			BlackJackGameApp.getInstance().getGameTableActivity().showDialog(UIConstants.PLAY_PHONE_DIALOG);
		}
	}

	public void select() {
		// As for a tap, only a friend who can still be invited is selected.
		if (person != null && (inviteStatus == InviteStatusEnum.None ||
			inviteStatus == InviteStatusEnum.InviteStatusNotInvited ||
			inviteStatus == null)) {
			changeSelection(true);
		}
	}

	public void deselect() {
		changeSelection(false);
	}

	private void changeSelection(final boolean value) {
		// Only an actual change reaches the delegate. Selecting an item that is already selected
		// fires nothing.
		if (isSelected != value) {
			isSelected = value;
			if (isSelected) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			delegate.onSelectionChanged(this);
		}
	}

	@Override
	public void imageLoaded(final Bitmap bitmap) {
		// The bitmap is posted to the UI thread. avatarImage is checked again inside the Runnable
		// because removeAllViews may have set it to null before the post runs.
		if (BlackJackGameApp.getInstance().getGameTableActivity() != null && avatarImage != null) {
			BlackJackGameApp.getInstance().getGameTableActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (avatarImage != null) {
						if (bitmap == null) {
							avatarImage.setImageResource(R.drawable.player_r);
						} else {
							avatarImage.setImageBitmap(bitmap);
						}
					}
				}
			});
		}
	}

	public PersonBean getPerson() {
		return person;
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Releases all child references and the delegate. After this, the fields that markAs, onClick
	 * and changeSelection use are null, so the item must not be used again.
	 */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		person = null;
		statusText = null;
		nameText = null;
		avatarImage.setImageDrawable(null);
		avatarImage = null;
		checkBox = null;
		bkgImage.setImageDrawable(null);
		bkgImage = null;
		delegate = null;
		System.gc();
	}
}
