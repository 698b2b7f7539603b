/*
 * Maps the photo preview screen's views into public fields: a coordinator root, a bottom-sheet
 * frame, and eight views looked up by ID. No view reads a view model, so executeBindings only
 * clears the dirty bits. setVariable accepts the previewViewModel ID and reports any other ID as
 * unknown. bind checks the root's layout tag before it constructs the binding.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.viewmodel.PhotoPreviewViewModel;

public class ActivityPhotoPreviewBinding extends ViewDataBinding {

	private static final IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		// There are no included layouts, so mapping needs only the ID table.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// Values are slot indexes in the bindings array; slots 0 and 1 hold the root and the
		// bottom-sheet view, which are found through their tags instead.
		sViewsWithIds.put(R.id.llParent, 2);
		sViewsWithIds.put(R.id.previewTitle, 3);
		sViewsWithIds.put(R.id.btnBack, 4);
		sViewsWithIds.put(R.id.ivShow, 5);
		sViewsWithIds.put(R.id.llOption, 6);
		sViewsWithIds.put(R.id.btnDelete, 7);
		sViewsWithIds.put(R.id.btnSave, 8);
		sViewsWithIds.put(R.id.btnShare, 9);
	}

	public final ImageView btnBack;
	public final LinearLayout btnDelete;
	public final Button btnSave;
	public final LinearLayout btnShare;
	public final CoordinatorLayout cooBottomSheet;
	public final FrameLayout shareBottomSheet;
	public final View shareDialog;
	public final ImageView ivShow;
	public final RelativeLayout llOption;
	public final LinearLayout llParent;
	public final LinearLayout previewTitle;
	/**
	 * -1 marks every bit dirty until the first bind; 0x1 is the preview view model and 0x2 means
	 * everything.
	 */
	private long mDirtyFlags = -1L;

	public ActivityPhotoPreviewBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 1);
		final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.btnBack = (ImageView) bindings[4];
		this.btnDelete = (LinearLayout) bindings[7];
		this.btnSave = (Button) bindings[8];
		this.btnShare = (LinearLayout) bindings[9];
		this.cooBottomSheet = (CoordinatorLayout) bindings[0];
		this.ivShow = (ImageView) bindings[5];
		this.llOption = (RelativeLayout) bindings[6];
		this.llParent = (LinearLayout) bindings[2];
		this.previewTitle = (LinearLayout) bindings[3];
		this.shareBottomSheet = (FrameLayout) bindings[1];
		// Clears the binding tag once the slot-1 view has been mapped.
		this.shareBottomSheet.setTag(null);
		this.shareDialog = (View) bindings[1];
		this.shareDialog.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value keeps hasPendingBindings true until executeBindings runs.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Returns true for the preview model ID and false for anything else.
		if (BR.previewViewModel == variableId) {
			setPreviewViewModel((PhotoPreviewViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setPreviewViewModel(PhotoPreviewViewModel PreviewViewModel) {
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
		switch (localFieldId) {
		case 0:
			// Slot 0 is the only listener slot; any other ID returns false.
			return onChangePreviewViewM((PhotoPreviewViewModel) object, fieldId);
		}
		return false;
	}

	private boolean onChangePreviewViewM(PhotoPreviewViewModel PreviewViewModel, int fieldId) {
		switch (fieldId) {
		// A whole-object change sets 0x1; the rebind that follows just clears it, since no view
		// reads the model.
		case BR._all:
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Reading and zeroing under the lock keeps hasPendingBindings consistent with this
			// pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

	}

	public static ActivityPhotoPreviewBinding bind(View view,
			DataBindingComponent bindingComponent) {
		// A root tagged for another layout throws, and the message includes the tag that was
		// found.
		if (!"layout/activity_photo_preview_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityPhotoPreviewBinding(bindingComponent, view);
	}
}
