/*
 * Adapts a three-argument function call into one of two TV screen content builders, chosen by the
 * kind byte set in the constructor. The first constructor captures everything the my-list content
 * needs and sets kind 0; the second captures the inputs of the search content and sets kind 1.
 * Both reuse the same generic fields, so the meaning of a field depends on kind. invoke casts the
 * fields back to the types its constructor stored and forwards them, with the scope, composer and
 * Integer arguments, to the matching builder.
 */
package app.core;

import com.dorrorio.tv.mylist.TvMyListScreenKt;
import com.dorrorio.tv.mylist.TvMyListViewModel;
import com.dorrorio.tv.search.TvSearchScreenKt;
import com.dorrorio.tv.search.TvSearchViewModel;
import com.dorrorio.tv.ui.components.TvKeyboardReentry;
import com.dorrorio.tv.ui.components.TvStripVisibility;

public final class TvScreenInvoker implements TripleArgFunction {
    // 0 builds the my-list content, 1 the search content
    public final byte kind;
    /**
     * Holds MyListContent for kind 0 and SearchContent for kind 1.
     */
    public final ScreenContent content;
    public final SimpleAction firstAction;
    public final SimpleAction secondAction;
    /**
     * Declared as ValueHolder, but both constructors store a MutableValueHolder here.
     */
    public final ValueHolder firstState;
    /**
     * The Object slots change type with kind: firstArgument is the grid state or the search input
     * state, secondArgument is the layout or the search view model, and thirdArgument is the strip
     * visibility or the keyboard reentry.
     */
    public final Object firstArgument;
    public final ValueCallback firstCallback;
    public final ScreenHandle screenHandle;
    public final Object secondArgument;
    public final SimpleAction thirdAction;
    public final SimpleAction fourthAction;
    public final Object thirdArgument;
    public final MutableValueHolder mutableState;
    /**
     * fifthArgument holds the my-list view model for kind 0 but the last state holder for kind 1.
     */
    public final Object fifthArgument;
    public final ValueHolder secondState;
    public final ValueHolder thirdState;
    /**
     * fourthArgument holds an extra state holder for kind 0 and the second ValueCallback for kind
     * 1.
     */
    public final Object fourthArgument;
    public final ValueHolder fourthState;
    /**
     * fifthState is the last state passed for kind 0 but the second-to-last for kind 1.
     */
    public final ValueHolder fifthState;

    /**
     * Parameters follow the argument order of TvMyListContent, which invoke repeats; a change to
     * either order must be matched in the other.
     */
    public TvScreenInvoker(MyListContent listContent, SimpleAction firstAction, SimpleAction secondAction, MutableValueHolder firstState, MyListGridState gridState, ValueCallback firstCallback, ScreenHandle screenHandle, MyListLayout layout, SimpleAction thirdAction, SimpleAction fourthAction, TvStripVisibility visibility, MutableValueHolder mutableState, TvMyListViewModel model, MutableValueHolder secondState, MutableValueHolder thirdState, MutableValueHolder extraState, MutableValueHolder fourthState, MutableValueHolder lastState) {
        this.kind = 0;
        this.content = listContent;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.firstState = firstState;
        this.firstArgument = gridState;
        this.firstCallback = firstCallback;
        this.screenHandle = screenHandle;
        this.secondArgument = layout;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.thirdArgument = visibility;
        this.mutableState = mutableState;
        this.fifthArgument = model;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthArgument = extraState;
        this.fourthState = fourthState;
        this.fifthState = lastState;
    }

    /**
     * The same rule holds for the search path: parameters mirror the argument order of
     * searchScreenBody, and several go into slots that the my-list path uses for other types.
     */
    public TvScreenInvoker(SimpleAction firstAction, SimpleAction secondAction, SearchContent searchContent, SimpleAction thirdAction, MutableValueHolder mutableState, SearchInputState inputState, TvSearchViewModel model, TvKeyboardReentry reentry, SimpleAction fourthAction, MutableValueHolder firstState, MutableValueHolder secondState, ValueCallback firstCallback, ScreenHandle screenHandle, ValueCallback secondCallback, MutableValueHolder thirdState, MutableValueHolder fourthState, MutableValueHolder fifthState, MutableValueHolder lastState) {
        this.kind = 1;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.content = searchContent;
        this.thirdAction = thirdAction;
        this.mutableState = mutableState;
        this.firstArgument = inputState;
        this.secondArgument = model;
        this.thirdArgument = reentry;
        this.fourthAction = fourthAction;
        this.firstState = firstState;
        this.secondState = secondState;
        this.firstCallback = firstCallback;
        this.screenHandle = screenHandle;
        this.fourthArgument = secondCallback;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.fifthArgument = lastState;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // kind is final and the constructors set it only to 0 or 1, so default is the search path.
        switch (this.kind) {
            case 0: {
                MyListContent listContent = (MyListContent) this.content;
                MyListGridState gridState = (MyListGridState) this.firstArgument;
                MyListLayout layout = (MyListLayout) this.secondArgument;
                TvStripVisibility visibility = (TvStripVisibility) this.thirdArgument;
                TvMyListViewModel model = (TvMyListViewModel) this.fifthArgument;
                MutableValueHolder extraState = (MutableValueHolder) this.fourthArgument;
                // This branch reads its last state from fifthState, while the search branch reads
                // it from fifthArgument.
                MutableValueHolder lastState = (MutableValueHolder) this.fifthState;
                LayoutScope layoutScope = (LayoutScope) scope;
                ComposeContext composeContext = (ComposeContext) composer;
                // The third invoke argument must be an Integer; it is unboxed and passed last,
                // after the scope and the composer.
                int intValue = (Integer) changed;
                return TvMyListScreenKt.TvMyListContent(listContent, this.firstAction, this.secondAction, this.firstState, gridState, this.firstCallback, this.screenHandle, layout, this.thirdAction, this.fourthAction, visibility, this.mutableState, model, this.secondState, this.thirdState, extraState, this.fourthState, lastState, layoutScope, composeContext, intValue);
            }
            default: {
                SearchContent searchContent = (SearchContent) this.content;
                SearchInputState inputState = (SearchInputState) this.firstArgument;
                TvSearchViewModel model = (TvSearchViewModel) this.secondArgument;
                TvKeyboardReentry reentry = (TvKeyboardReentry) this.thirdArgument;
                ValueCallback secondCallback = (ValueCallback) this.fourthArgument;
                ValueHolder lastState = (ValueHolder) this.fifthArgument;
                LayoutScope layoutScope = (LayoutScope) scope;
                ComposeContext composeContext = (ComposeContext) composer;
                int intValue = (Integer) changed;
                return TvSearchScreenKt.searchScreenBody(this.firstAction, this.secondAction, searchContent, this.thirdAction, this.mutableState, inputState, model, reentry, this.fourthAction, this.firstState, this.secondState, this.firstCallback, this.screenHandle, secondCallback, this.thirdState, this.fourthState, this.fifthState, lastState, layoutScope, composeContext, intValue);
            }
        }
    }
}
