/*
 * Keeps a list item when its doc is in the given list or the item is an AdItem, returning a boxed
 * Boolean so it fits Kotlin's one-argument function type.
 */
package zensavel;

import kotlin.jvm.internal.Lambda;

import com.tallator.free.viewer.db.data.DocEntity;

import java.util.List;

import listitems.AdItem;
import listitems.DocItem;

import kotlin.jvm.functions.Function1;

public final class DocInListPredicate extends Lambda implements Function1 {

    public final List<DocEntity> docs;

    @Override
    public Object invoke(Object obj) {
        final DocItem any = (DocItem)obj;
        if (!docs.contains(any.doc) && !(any instanceof AdItem)) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    public DocInListPredicate(List<DocEntity> list) {
        super(1);
        docs = list;
    }
}
