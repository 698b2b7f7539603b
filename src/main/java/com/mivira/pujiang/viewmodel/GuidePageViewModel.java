/*
 * Empty generic ViewModel subclass that adds no fields or behaviour.
 */
package com.mivira.pujiang.viewmodel;

public class GuidePageViewModel<T> extends ViewModel {
}
