/*
 * Empty ViewModel subclass with only a no-argument constructor.
 */
package com.mivira.pujiang.viewmodel;

public class PhotoPreviewViewModel extends ViewModel {
    public PhotoPreviewViewModel() {
    }
}
