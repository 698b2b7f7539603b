/*
 * Binds the main menu layout's views and its two included layouts to a MainViewModel and a
 * MediaPlayViewModel. Setters and observer callbacks record each change as a bit in mDirtyFlags
 * and request a rebind. executeBindings later snapshots and clears those bits under the lock,
 * applies only the parts they cover, and then flushes the title and play-tab child bindings. bind
 * is the entry point for an already inflated view and rejects a root whose tag does not name this
 * layout.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.view.widget.NavigationTab;
import com.mivira.pujiang.viewmodel.MainViewModel;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;

public class ActivityMainMenuBinding extends ViewDataBinding {

	private static final IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		// Five slots: the root at 0, the tab view at 1, the title and play-tab includes at 2 and
		// 3, and the frame found by ID at 4; both includes sit inside the root (slot 0).
		sIncludes = new IncludedLayouts(5);
		sIncludes.setIncludes(0, new String[] { "view_title_layout",
				"view_play_tab" }, new int[] { 2, 3 }, new int[] {
				R.layout.view_title_layout, R.layout.view_play_tab });
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.frameLayout, 4);
	}

	public final FrameLayout frameLayout;
	private final RelativeLayout mboundView0;
	public final ViewPlayTabBinding playBar;
	public final NavigationTab tabNavigate;
	public final ViewTitleLayoutBinding titleBar;
	private MainViewModel mModel;
	private MediaPlayViewModel mMedia;
	/**
	 * Bit map: 0x1 model, 0x2 media, 0x4 model.tabVisible, 0x8 title include, 0x10 play include,
	 * 0x20 everything; starting at -1 marks every bit dirty before the first bind.
	 */
	private long mDirtyFlags = -1L;

	public ActivityMainMenuBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 5);
		final Object[] bindings = mapBindings(bindingComponent, root, 5,
				sIncludes, sViewsWithIds);
		this.frameLayout = (FrameLayout) bindings[4];
		this.mboundView0 = (RelativeLayout) bindings[0];
		this.playBar = (ViewPlayTabBinding) bindings[3];
		this.tabNavigate = (NavigationTab) bindings[1];
		// Clears the binding tag once the view has been mapped into its slot.
		this.tabNavigate.setTag(null);
		this.titleBar = (ViewTitleLayoutBinding) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, because 0x20 alone is enough: every mask in executeBindings
			// (0x25, 0x22, 0x21) contains it.
			mDirtyFlags = 0x20L;
		}
		// Included bindings keep their own dirty flags, so they must be invalidated separately.
		titleBar.invalidateAll();
		playBar.invalidateAll();
		requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in either include also counts, so flushing this binding also flushes them.
		if (titleBar.hasPendingBindings()) {
			return true;
		}
		if (playBar.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Any other variable ID returns false, telling the caller this layout has no such
		// variable.
		if (BR.model == variableId) {
			setModel((MainViewModel) variable);
		} else if (BR.media == variableId) {
			setMedia((MediaPlayViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setModel(MainViewModel Model) {
		// Listener slot 0 routes the model's property changes to onChangeModel; passing a new
		// model replaces the previous registration.
		updateRegistration(0, Model);
		this.mModel = Model;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.model);
		super.requestRebind();
	}

	public MainViewModel getModel() {
		return mModel;
	}

	public void setMedia(MediaPlayViewModel Media) {
		updateRegistration(1, Media);
		this.mMedia = Media;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.media);
		super.requestRebind();
	}

	public MediaPlayViewModel getMedia() {
		return mMedia;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
		// localFieldId is the slot passed to updateRegistration: 0 model, 1 media, 2 tabVisible,
		// while 3 and 4 map to the includes.
		switch (localFieldId) {
		case 0:
			return onChangeModel((MainViewModel) object, fieldId);
		case 1:
			return onChangeMedia((MediaPlayViewModel) object, fieldId);
		case 2:
			return onChangeTabVisibleMo((ObservableBoolean) object, fieldId);
		case 3:
			return onChangeTitleBar((ViewTitleLayoutBinding) object, fieldId);
		case 4:
			return onChangePlayBar((ViewPlayTabBinding) object, fieldId);
		}
		return false;
	}

	private boolean onChangeModel(MainViewModel Model, int fieldId) {
		switch (fieldId) {
		// Only a whole-object change (BR._all) marks the model dirty; a change to a single
		// property is reported as unhandled.
		case BR._all:
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeMedia(MediaPlayViewModel Media, int fieldId) {
		switch (fieldId) {
		case BR._all:
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeTabVisibleMo(ObservableBoolean TabVisibleModel,
			int fieldId) {
		switch (fieldId) {
		case BR._all:
			synchronized (this) {
				// Raising 0x4 makes the next executeBindings reread model.tabVisible and reapply
				// the tab visibility.
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeTitleBar(ViewTitleLayoutBinding TitleBar, int fieldId) {
		switch (fieldId) {
		case BR._all:
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangePlayBar(ViewPlayTabBinding PlayBar, int fieldId) {
		switch (fieldId) {
		case BR._all:
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Snapshot and clear under the lock, so a change arriving mid-bind sets fresh bits for
			// the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		int TabVisibleModelGetViewVISIBLEViewGONE = 0;
		android.databinding.ObservableBoolean TabVisibleModel = null;
		boolean TabVisibleModelGet = false;
		MainViewModel Model = mModel;
		MediaPlayViewModel Media = mMedia;

		// 0x25 covers everything, tabVisible and model: both a new model and a toggled flag need
		// the visibility recomputed.
		if ((dirtyFlags & 0x25L) != 0) {

			if (Model != null) {
				// read model.tabVisible
				TabVisibleModel = Model.tabVisible;
			}
			// Re-registering slot 2 moves the observer to the current model's flag, or drops it
			// when the model or flag is null.
			updateRegistration(2, TabVisibleModel);

			if (TabVisibleModel != null) {
				// read model.tabVisible.get()
				TabVisibleModelGet = TabVisibleModel.get();
			}
			if ((dirtyFlags & 0x25L) != 0) {
				// Bits 0x40 and 0x80 record which branch was taken; only the local copy ever holds
				// them.
				if (TabVisibleModelGet) {
					dirtyFlags |= 0x80L;
				} else {
					dirtyFlags |= 0x40L;
				}
			}

			// read model.tabVisible.get() ? View.VISIBLE : View.GONE
			TabVisibleModelGetViewVISIBLEViewGONE = ((TabVisibleModelGet) ? (View.VISIBLE)
					: (View.GONE));
		}

		// Example: after setMedia only 0x2 is set, so this block runs while the 0x21 and 0x25
		// blocks are skipped.
		if ((dirtyFlags & 0x22L) != 0) {
			playBar.setMedia(Media);
		}
		if ((dirtyFlags & 0x21L) != 0) {

			playBar.setModel(Model);
			titleBar.setTitle(Model);
		}
		if ((dirtyFlags & 0x25L) != 0) {

			this.tabNavigate
					.setVisibility((TabVisibleModelGetViewVISIBLEViewGONE));
		}
		// The children run last so they see the model and media just handed to them.
		titleBar.executePendingBindings();
		playBar.executePendingBindings();
	}

	public static ActivityMainMenuBinding bind(View view,
			DataBindingComponent bindingComponent) {
		// The root tag must name this layout; a view from any other layout throws here.
		if (!"layout/activity_main_menu_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ActivityMainMenuBinding(bindingComponent, view);
	}
}
