/*
 * Holds the arguments for one of two TV dialogs. When invoked with a composer and an int, it
 * recomposes the dialog chosen by kind. Each constructor sets kind and puts its arguments into
 * shared generic fields, and invoke casts them back to the types that constructor took.
 */
package app.core;

import com.dorrorio.domain.model.classification.ContentClassification;
import com.dorrorio.domain.model.classify.UserClassify;
import com.dorrorio.tv.media.composables.TvClassificationDialogKt;
import com.dorrorio.tv.profiles.TvProfilesDialogsKt;

public final class DialogContentLambda implements SuspendFunction {
    // 0 renders the classification dialog, 1 the profiles dialog.
    public final byte kind;
    /**
     * For kind 0 these hold the content classification and the user classification; for kind 1
     * they hold two strings.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final boolean flag;
    /**
     * Holds a ClassificationCallback for kind 0 and the constructor's second ActionCallback for
     * kind 1.
     */
    public final CallbackBase callback;
    public final ActionCallback listener;
    public final int requestCode;

    public DialogContentLambda(ContentClassification contentClassification, UserClassify userClassify, boolean z, ClassificationCallback classificationCallback, ActionCallback actionCallback, int i) {
        this.kind = 0;
        this.firstArg = contentClassification;
        this.secondArg = userClassify;
        this.flag = z;
        this.callback = classificationCallback;
        this.listener = actionCallback;
        this.requestCode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue;
        switch (this.kind) {
            case 0:
                ContentClassification contentClassification = (ContentClassification) this.firstArg;
                UserClassify userClassify = (UserClassify) this.secondArg;
                ClassificationCallback classificationCallback = (ClassificationCallback) this.callback;
                UiComposer composer = (UiComposer) obj;
                intValue = (Integer) obj2;
                return TvClassificationDialogKt.recomposeClassificationDialog(contentClassification, userClassify, this.flag, classificationCallback, this.listener, this.requestCode, composer, intValue);
            // Every kind other than 0 ends up here, not only 1.
            default:
                String str = (String) this.firstArg;
                String str2 = (String) this.secondArg;
                ActionCallback actionCallback = (ActionCallback) this.callback;
                UiComposer composer2 = (UiComposer) obj;
                intValue = (Integer) obj2;
                // listener goes before callback here, and the second constructor fills them from
                // its fourth and fifth parameters. So both dialogs get their two callbacks in
                // constructor order.
                return TvProfilesDialogsKt.recomposeQuietConfirmationDialog(str, str2, this.flag, this.listener, actionCallback, this.requestCode, composer2, intValue);
        }
    }

    public DialogContentLambda(String str, String str2, boolean z, ActionCallback actionCallback, ActionCallback actionCallback2, int i) {
        this.kind = 1;
        this.firstArg = str;
        this.secondArg = str2;
        this.flag = z;
        this.listener = actionCallback;
        this.callback = actionCallback2;
        this.requestCode = i;
    }
}
