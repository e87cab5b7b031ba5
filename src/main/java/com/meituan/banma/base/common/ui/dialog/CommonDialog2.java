/*
 * A dialog that signs up to the shared Otto bus when it is shown and signs off when it is
 * dismissed, so posting a DismissEvent that carries the hash of its creating Context closes it.
 * The nested Builder stores the title, message, custom view, list and button settings through
 * chained setters. createDialog then works out the colors from resources and theme attributes,
 * inflates the title layout, and fills its content area in a fixed order: message, custom view,
 * list, button panel. Button clicks go to Builder.onClick, which dismisses the dialog and then
 * calls the DialogCallback. Setters must be called before create, because the views are built only
 * there.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.ui.R.color;
import com.meituan.banma.base.common.ui.R.drawable;
import com.meituan.banma.base.common.ui.R.id;
import com.meituan.banma.base.common.ui.R.styleable;
import com.meituan.banma.base.common.ui.R.attr;
import com.meituan.banma.base.common.ui.R.layout;
import com.meituan.banma.base.common.ui.R.style;
import com.meituan.banma.base.common.ui.dialog.DialogEvents.DismissEvent;
import com.squareup.otto.Subscribe;

/**
 * 通用diaog
 */
public class CommonDialog2 extends Dialog implements DialogInterface {

	/**
	 * Hash of the Context this dialog was built with; onNotifyDismiss compares it with the hash in
	 * each DismissEvent to decide whether the event is meant for this dialog.
	 */
	public int contextHash;
	public Context context;
	public Button positiveButton, negativeButton;
	/**
	 * Tracks whether this instance is on the bus, so show and dismiss register and unregister it
	 * at most once each.
	 */
	public boolean registered;

	/**
	 * Starts out cancelable and closable by an outside touch; createDialog later resets
	 * cancelability from its build argument.
	 */
	public CommonDialog2(Context context, int theme) {
		super(context, theme);
		registered = false;
		this.context = context;
		contextHash = context.hashCode();
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		// A failure in super.show() is printed and swallowed, and the dialog then does not
		// register on the bus since the window never appeared.
		try {
			super.show();
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}

		// show can be called again on the same instance, and this flag keeps that from registering
		// it on the bus a second time.
		if (!registered) {
			registered = true;
			BusProvider.getInstance().register(this);
		}

	}

	@Override
	public void dismiss() {
		// The window is dismissed before the bus cleanup, and errors from unregistering are
		// ignored, so a bus failure cannot stop the dialog from closing.
		super.dismiss();
		try {
			if (registered) {
				registered = false;
				BusProvider.getInstance().unregister(this);
			}
		} catch (Exception exception) {

		}
		try {
			// When the dialog was built on a TransDialogActivity, dismissing it also finishes that
			// activity.
			if (this.context instanceof TransDialogActivity) {
				((Activity) this.context).finish();
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * 只关闭由同一个Context创建的对话框
	 */
	@Subscribe()
	public void onNotifyDismiss(DismissEvent event) {
		// The dialog stays on the bus from show until dismiss, so it receives every DismissEvent
		// posted in that span, including events meant for other contexts.
		if (event == null)
			return;

		// Only dialogs created with the same Context hash react, and isShowing skips a dialog that
		// is registered but not currently visible.
		if (event.contextHash == contextHash) {
			if (this.isShowing()) {
				this.dismiss();
			}
		}
	}

	public Button getPositiveButton() {
		return positiveButton;
	}

	public void setPositiveButton(Button positiveButton) {
		this.positiveButton = positiveButton;
	}

	public Button getNegativeButton() {
		return negativeButton;
	}

	public void setNegativeButton(Button negativeButton) {
		this.negativeButton = negativeButton;
	}

	public static class Builder implements View.OnClickListener {

		/**
		 * Holds the dialog most recently produced by createDialog; onClick and the list item
		 * listener dismiss whatever this field holds when the click happens.
		 */
		public CommonDialog2 dialog;
		public Context context;
		public LayoutInflater inflater;
		public View customView;
		/**
		 * setCustomView sets this to false, and the four padding values are applied to the custom
		 * container only while it is true.
		 */
		public boolean customPaddingEnabled;
		public int customPaddingLeft;
		public int customPaddingTop;
		public int customPaddingRight;
		public int customPaddingBottom;
		public CharSequence title = null;
		public CharSequence message;
		public CharSequence positiveText;
		public CharSequence negativeText;
		public Button positiveButton, negativeButton;

		/**
		 * Filled in by createDialog from the theme, with resource defaults as fallback, and read
		 * by the button builders.
		 */
		public ColorStateList negativeButtonTextColor, positiveButtonTextColor;
		public int positiveNormalColor, positivePressedColor,
				positiveFocusedColor, negativeNormalColor, negativePressedColor,
				negativeFocusedColor;
		/**
		 * isCancelable reports this value, but createDialog takes the dialog's cancelability from
		 * its build argument instead.
		 */
		public boolean cancelable = true;
		public boolean transparentBackground;
		/**
		 * 0 bolds no button, 1 bolds the positive button and 2 bolds the negative one; see
		 * setBoldButton.
		 */
		public int boldButtonIndex = 0;

		/**
		 * Passed to ListView.setSelection unless it is -1; left at its default of 0, it selects
		 * the first item.
		 */
		public int listSelection;
		public ListAdapter listAdapter;
		public AdapterView.OnItemClickListener onItemClickListener;

		/**
		 * The identifier passed to callbacks when the one-argument setButtonListener is used.
		 */
		public int defaultButtonWhich = 1;
		/**
		 * The same value goes to both onShow and onDismiss, so the callback cannot tell the
		 * buttons apart by this number alone.
		 */
		public int buttonWhich;
		public DialogCallback buttonListener;
		/**
		 * A resource id; 0 keeps the background defined in the button panel layout.
		 */
		public int buttonPanelBackground;
		/**
		 * A value of 0 means "unset": createDialog then reads the theme attribute, and after that
		 * the resource default.
		 */
		public int buttonSeparatorColor;

		/**
		 * Cleared at the start of each createDialog so every dialog gets its own message view.
		 */
		public TextView messageView;
		public int titleTextColor, titleSeparatorColor, messageTextColor;


		public Builder(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public CommonDialog2 getDialog() {
			return dialog;
		}

		/**
		 * Sets title
		 */
		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * Sets positive button text
		 */
		public Builder setPositiveButton(CharSequence positiveTextResId) {
			this.positiveText = positiveTextResId;
			return this;
		}

		public Builder setNegativeButton(CharSequence negativeTextResId) {
			this.negativeText = negativeTextResId;
			return this;
		}

		/**
		 * 设置加粗的按钮：true为取消按钮，false为确认按钮
		 */
		public Builder setBoldButton(boolean boldButton) {

			// For example, setBoldButton(true) stores 2, which makes addNegativeButton apply the
			// bold typeface; false stores 1, which bolds the positive button.
			boldButtonIndex = boldButton ? 2 : 1;

			return this;
		}

		/**
		 * @param buttonWhich 回调时传回的按钮标识
		 */
		public Builder setButtonListener(int buttonWhich,
										 DialogCallback buttonListener) {
			this.buttonWhich = buttonWhich;
			this.buttonListener = buttonListener;
			return this;
		}


		public Builder setButtonListener(DialogCallback buttonListener) {
			// Uses defaultButtonWhich, so the callbacks receive 1.
			return setButtonListener(defaultButtonWhich, buttonListener);
		}

		/**
		 * Stores the cancelable flag returned by {@link #isCancelable()}.  Default is true.
		 */
		public Builder setCancelable2(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}


		public CharSequence getTitle() {
			return title;
		}

		public CharSequence getMessage() {
			return message;
		}

		public CharSequence getPositiveText() {
			return positiveText;
		}

		public CharSequence getNegativeText() {
			return negativeText;
		}

		public DialogCallback getButtonListener() {
			return buttonListener;
		}

		public View getCustomView() {
			return customView;
		}

		public boolean isCancelable() {
			return cancelable;
		}

		public int getBoldButton() {
			return boldButtonIndex;
		}

		/**
		 * Set a custom content view for the Dialog.
		 *
		 * @param view The content view to display in the dialog.
		 * @return This Builder object to allow for chaining of calls to set methods
		 */
		public Builder setCustomView(View view) {
			customView = view;
			customPaddingEnabled = false;
			return this;
		}

		/**
		 * Toggles the transparent background.
		 *
		 * @param transparentBackground True if the background should be transparent, false
		 *                              otherwise.
		 * @return The builder, to chain calls together with.
		 */
		public Builder setTransparentBackground(boolean transparentBackground) {
			this.transparentBackground = transparentBackground;
			return this;
		}

		/**
		 * Checks to see if the background should be transparent.
		 *
		 * @return True if the background should be transparent. False if not.
		 */
		public boolean isTransparentBackground() {
			return transparentBackground;
		}

		public Builder setButtonPanelBackground(int resId) {
			buttonPanelBackground = resId;
			return this;
		}

		public int getButtonPanelBackground() {
			return buttonPanelBackground;
		}

		public Builder setButtonSeparatorColor(int color) {
			buttonSeparatorColor = color;
			return this;
		}

		public int getButtonSeparatorColor() {
			return buttonSeparatorColor;
		}

		/**
		 * Creates the dialog with the options set in this Builder object.
		 *
		 * @return A dialog object.
		 */
		public CommonDialog2 create() {
			// Builds a cancelable dialog by passing true as the build flag.
			return createDialog(true);
		}

		/**
		 * The build flag becomes the dialog's cancelable setting. Each call creates a new
		 * CommonDialog2 and new views and overwrites the dialog field.
		 */
		public CommonDialog2 createDialog(boolean build) {

			Resources res = context.getResources();

			dialog = new CommonDialog2(context, style.CommonDialogStyle);
			messageView = null;

			// These resource colors are the fallbacks, used wherever the theme style does not
			// define the matching attribute.
			int titleTextColor = res
					.getColor(color.base_black_primary);

			int titleSeparatorColor = res
					.getColor(color.base_gray_tint);

			int messageTextColor = res
					.getColor(color.base_black_primary);

			ColorStateList negativeButtonTextColor = res
					.getColorStateList(color.base_sdl_negative_button_text_dark);

			ColorStateList positiveButtonTextColor = res
					.getColorStateList(color.base_sdl_positive_button_text_dark);

			int buttonSeparatorColor = res.getColor(color.base_gray_tint);

			int positiveNormalColor = res
					.getColor(color.base_white);
			int positivePressedColor = res
					.getColor(color.base_gray_deep);
			int positiveFocusedColor = res
					.getColor(color.base_gray_deep);

			int negativeNormalColor = res
					.getColor(color.base_white);
			int negativePressedColor = res
					.getColor(color.base_gray_deep);
			int negativeFocusedColor = res
					.getColor(color.base_gray_deep);

			// With a null attribute set, the values come from the style that basesdlDialogStyle
			// points to in the current theme, with no default style resource.
			TypedArray attributes = context.getTheme().obtainStyledAttributes(
					null, styleable.BaseDialogStyle, attr.basesdlDialogStyle, 0);
			this.titleTextColor = attributes.getColor(
					styleable.BaseDialogStyle_basedialogTitleTextColor,
					titleTextColor);
			this.titleSeparatorColor = attributes.getColor(
					styleable.BaseDialogStyle_basetitleSeparatorColor,
					titleSeparatorColor);
			this.messageTextColor = attributes.getColor(
					styleable.BaseDialogStyle_basemessageTextColor,
					messageTextColor);
			// Both button text colors read the same attribute and are null when it is missing; the
			// null checks below then fall back to separate resource lists.
			this.negativeButtonTextColor = attributes.getColorStateList(
					styleable.BaseDialogStyle_basebuttonTextColor);
			this.positiveButtonTextColor = attributes.getColorStateList(
					styleable.BaseDialogStyle_basebuttonTextColor);
			this.negativeButtonTextColor = (this.negativeButtonTextColor != null) ? this.negativeButtonTextColor
					: negativeButtonTextColor;
			this.positiveButtonTextColor = (this.positiveButtonTextColor != null) ? this.positiveButtonTextColor
					: positiveButtonTextColor;
			// A nonzero color set through setButtonSeparatorColor wins. With the value 0, the
			// theme attribute is used, and if that is missing too, base_gray_tint is used.
			this.buttonSeparatorColor = (this.buttonSeparatorColor != 0) ? this.buttonSeparatorColor
					: attributes
					.getColor(
							styleable.BaseDialogStyle_basebuttonSeparatorColor,
							buttonSeparatorColor);
			// The positive and negative backgrounds read the same three attributes with equal
			// fallbacks, so both buttons get the same state colors.
			this.positiveNormalColor = attributes
					.getColor(
							styleable.BaseDialogStyle_basebuttonBackgroundColorNormal,
							positiveNormalColor);
			this.positivePressedColor = attributes
					.getColor(
							styleable.BaseDialogStyle_basebuttonBackgroundColorPressed,
							positivePressedColor);
			this.positiveFocusedColor = attributes
					.getColor(
							styleable.BaseDialogStyle_basebuttonBackgroundColorFocused,
							positiveFocusedColor);
			this.negativeNormalColor = attributes
					.getColor(
							styleable.BaseDialogStyle_basebuttonBackgroundColorNormal,
							negativeNormalColor);
			this.negativePressedColor = attributes
					.getColor(
							styleable.BaseDialogStyle_basebuttonBackgroundColorPressed,
							negativePressedColor);
			this.negativeFocusedColor = attributes
					.getColor(
							styleable.BaseDialogStyle_basebuttonBackgroundColorFocused,
							negativeFocusedColor);
			// Must come after the last attribute read, because the TypedArray cannot be used once
			// it is recycled.
			attributes.recycle();

			// Called only after this.titleTextColor and this.titleSeparatorColor are set, since
			// createTitleView reads them.
			View view = createTitleView();

			LinearLayout contentLayout = (LinearLayout) view
					.findViewById(id.sdl__content);


			// Clears the window's own background as well as the two layout backgrounds; otherwise
			// the window frame would still show behind the content.
			if (transparentBackground) {
				if (dialog.getWindow() != null) {

					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
				}
				view.setBackgroundResource(android.R.color.transparent);
				contentLayout.setBackgroundResource(android.R.color.transparent);
			}
			// message:
			if (message != null) {
				// The message view field is cleared for each new dialog, so a fresh view is built
				// here and its text is set below.
				if (messageView == null) {

					// Inflated against contentLayout only so that its layout params resolve;
					// attachToRoot is false, so it is added explicitly further down.
					View messagePart = inflater.inflate(layout.base_dialog_part_message_green, contentLayout, false);
					ScrollView contentPanel = (ScrollView) messagePart.findViewById(id.sdl__contentPanel);
					// Uses the four-argument View constructor, which takes a style resource and is
					// only available from API 21.
					messageView = new TextView(contentLayout.getContext(), null, 0, style.SDL_TextView_Message);
					messageView.setText(message);
					messageView.setTextColor(this.messageTextColor);
					messageView.setVerticalScrollBarEnabled(true);
					// The message is always drawn at 18sp with fake bold, whatever the text style
					// sets.
					messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					messageView.getPaint().setFakeBoldText(true);
					contentPanel.addView(messageView);
					contentLayout.addView(messagePart);
					// 多行消息左对齐，单行居中
					messageView.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {

								@Override
								public void onGlobalLayout() {
									// The listener is never removed, so it runs on every layout
									// pass and updates the gravity when the line count changes.
									// For example, a message that wraps to 2 lines gets LEFT.
									if (messageView.getLineCount() > 1) {
										messageView.setGravity(Gravity.LEFT);
									} else {
										messageView.setGravity(Gravity.CENTER);
									}
								}
							});

				}
				messageView.setText(message);
			}

			// custom view:
			if (customView != null) {
				// The custom view fills the inner FrameLayout, and the outer frame is added with
				// wrap-content height so its size follows the custom view.
				FrameLayout frameLayout = (FrameLayout) inflater.inflate(layout.base_dialog_part_custom, contentLayout, false);
				FrameLayout custom = (FrameLayout) frameLayout.findViewById(id.sdl__custom);
				if (transparentBackground) {
					frameLayout.setBackgroundResource(android.R.color.transparent);
					custom.setBackgroundResource(android.R.color.transparent);
				}
				custom.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				if (customPaddingEnabled) {
					custom.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight, customPaddingBottom);
				}
				contentLayout.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// list:
			if (listAdapter != null) {
				ListView lv = (ListView) inflater.inflate(layout.base_dialog_part_list, contentLayout, false);
				lv.setAdapter(listAdapter);
				lv.setSelector(drawable.base_item_bg_selector);
				// Item clicks dismiss the dialog and then forward the event, which means
				// onItemClickListener must be set whenever listAdapter is.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						onItemClickListener.onItemClick(parent, itemView, position, id);
					}

				});
				// -1 leaves the list at its default position.
				if (listSelection != -1) {
					lv.setSelection(listSelection);
				}
				contentLayout.addView(lv);
			}


			// button:
			addButtonPanel(contentLayout);
			if (dialog == null)
				dialog = new CommonDialog2(context,
						style.CommonDialogStyle);
			// The title layout is the root of the content, and the message, custom, list and
			// button sections were added into its sdl__content child.
			dialog.setContentView(view);
			dialog.setCancelable(build);
			// Copies the Button references made by addButtonPanel; a button whose text is null is
			// not created here.
			dialog.setPositiveButton(positiveButton);
			dialog.setNegativeButton(negativeButton);
			return dialog;
		}

		private View createTitleView() {
			// Inflated with no parent because this view becomes the dialog's content root.
			View view = inflater.inflate(layout.base_dialog_part_title, null);
			TextView textView = (TextView) view.findViewById(id.sdl__title);
			View divider = view.findViewById(id.sdl__titleDivider);
			if (title != null) {
				textView.setText(title);
				textView.setTextColor(this.titleTextColor);
				divider.setBackgroundDrawable(new ColorDrawable(
						this.titleSeparatorColor));
			} else {
				// With no title, the text and its divider are both hidden, so the content starts
				// at the top.
				textView.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			return view;
		}

		private void addButtonPanel(LinearLayout parent) {
			// With neither text set, no panel is added, and the dialog can then be closed only by
			// cancel, an outside touch, code, or a bus event.
			if (negativeText == null && positiveText == null) {
				return;
			}

			View buttonPanel = inflater.inflate(
					layout.base_dialog_part_button_panel, parent, false);
			LinearLayout panel = (LinearLayout) buttonPanel
					.findViewById(id.dialog_button_panel);
			buttonPanel.findViewById(id.dialog_horizontal_separator)
					.setBackgroundDrawable(new ColorDrawable(buttonSeparatorColor));
			// The same resource is applied to the outer panel view and to the inner button row.
			if (buttonPanelBackground != 0) {
				buttonPanel.setBackgroundResource(buttonPanelBackground);
				panel.setBackgroundResource(buttonPanelBackground);
			}


			// needsSeparator carries over from the first button to the second. With both texts
			// set, the first call returns true and the second adds a separator between them. With
			// one text, no separator is added.
			boolean needsSeparator = false;
			// Below API 14 the positive button comes first; from API 14 on, the negative button is
			// placed before the positive one.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				needsSeparator = addPositiveButton(panel, needsSeparator);
			} else {
				needsSeparator = addNegativeButton(panel, needsSeparator);
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				needsSeparator = addNegativeButton(panel, needsSeparator);
			} else {
				needsSeparator = addPositiveButton(panel, needsSeparator);
			}

			parent.addView(buttonPanel);
		}

		private boolean addNegativeButton(ViewGroup parent, boolean needsSeparator) {
			if (negativeText == null) {
				return needsSeparator;
			}
			if (needsSeparator) {
				addSeparator(parent);
			}
			// The chained assignment keeps the button in the Builder field, which createDialog
			// then copies into the dialog.
			Button textButton = negativeButton = (Button) inflater
					.inflate(layout.base_dialog_part_button, parent, false);
			textButton.setId(id.base_sdl__negative_button);
			textButton.setText(negativeText);
			textButton.setTextColor(negativeButtonTextColor);
			// A transparent dialog gives the button no state background, so pressed and focused
			// colors are not shown.
			if (transparentBackground) {
				textButton.setBackgroundResource(android.R.color.transparent);
			} else {
				textButton.setBackgroundDrawable(createNegativeBackground());
			}
			// Index 2 (setBoldButton(true)) bolds the negative button.
			if (boldButtonIndex == 2) {
				textButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			// The Builder itself handles the click and tells the buttons apart by the id set
			// above.
			textButton.setOnClickListener(this);
			DialogViewHelper.setupViewDelegate(textButton, true);
			parent.addView(textButton);
			return true;
		}

		private boolean addPositiveButton(ViewGroup parent, boolean needsSeparator) {
			if (positiveText == null) {
				return needsSeparator;
			}
			if (needsSeparator) {
				addSeparator(parent);
			}
			Button textButton = positiveButton = (Button) inflater
					.inflate(layout.base_dialog_part_button, parent, false);
			textButton.setId(id.base_sdl__positive_button);
			textButton.setText(positiveText);
			textButton.setTextColor(positiveButtonTextColor);
			if (transparentBackground) {
				textButton.setBackgroundResource(android.R.color.transparent);
			} else {
				textButton.setBackgroundDrawable(createPositiveBackground());
			}
			// Index 1 (setBoldButton(false)) bolds the positive button.
			if (boldButtonIndex == 1) {
				textButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			textButton.setOnClickListener(this);
			DialogViewHelper.setupViewDelegate(textButton, true);
			parent.addView(textButton);
			return true;
		}

		private void addSeparator(ViewGroup parent) {
			View buttonSeparator = inflater.inflate(
					layout.base_dialog_part_button_separator, parent,
					false);
			// Each separator uses the same color as the horizontal separator above the panel.
			buttonSeparator.findViewById(id.dialog_button_separator)
					.setBackgroundDrawable(new ColorDrawable(buttonSeparatorColor));
			parent.addView(buttonSeparator);
		}

		/**
		 * StateListDrawable uses the first entry whose state set matches, so pressed takes
		 * priority over focused and focused over enabled. A disabled button matches no entry and
		 * draws no background.
		 */
		private StateListDrawable createNegativeBackground() {
			int[] pressedState = new int[]{android.R.attr.state_pressed};
			int[] focusedState = new int[]{android.R.attr.state_focused};
			int[] enabledState = new int[]{android.R.attr.state_enabled};

			ColorDrawable negativeNormal = new ColorDrawable(negativeNormalColor);
			ColorDrawable negativePressed = new ColorDrawable(
					negativePressedColor);
			ColorDrawable negativeFocused = new ColorDrawable(
					negativeFocusedColor);

			StateListDrawable background = new StateListDrawable();
			background.addState(pressedState, negativePressed);
			background.addState(focusedState, negativeFocused);
			background.addState(enabledState, negativeNormal);
			return background;
		}

		/**
		 * Builds the same three-state background as the negative version, using the positive
		 * colors.
		 */
		private StateListDrawable createPositiveBackground() {
			int[] pressedState = new int[]{android.R.attr.state_pressed};
			int[] focusedState = new int[]{android.R.attr.state_focused};
			int[] enabledState = new int[]{android.R.attr.state_enabled};

			ColorDrawable positiveNormal = new ColorDrawable(positiveNormalColor);
			ColorDrawable positivePressed = new ColorDrawable(
					positivePressedColor);
			ColorDrawable positiveFocused = new ColorDrawable(
					positiveFocusedColor);

			StateListDrawable background = new StateListDrawable();
			background.addState(pressedState, positivePressed);
			background.addState(focusedState, positiveFocused);
			background.addState(enabledState, positiveNormal);
			return background;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the callback runs, so the callback receives a dialog
			// that is already closed. Views with any other id are ignored.
			if (v.getId() == id.base_sdl__positive_button) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (buttonListener != null) {
					// The positive button calls onShow and the negative button calls onDismiss,
					// both with buttonWhich.
					buttonListener.onShow(dialog, buttonWhich);
				}
			} else if (v.getId() == id.base_sdl__negative_button) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (buttonListener != null) {
					buttonListener.onDismiss(dialog, buttonWhich);
				}
			}

		}
	}
}
