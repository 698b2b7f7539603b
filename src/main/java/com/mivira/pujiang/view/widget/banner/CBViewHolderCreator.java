/*
 * Factory contract where each createHolder call returns a holder of the given type.
 */
package com.mivira.pujiang.view.widget.banner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
