/*
 * Backs a dynamic proxy for an image listener. Only onImageAvailable calls react, by posting the
 * Bitmap in their second argument to the controller's handler as a PostedTask, and every call
 * returns null.
 */
package app.core;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ImageListenerHandler implements InvocationHandler {
    public final ThumbnailController controller;

    public ImageListenerHandler(ThumbnailController controller) {
        this.controller = controller;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("onImageAvailable")) {
            Bitmap thumbnail = (Bitmap) args[1];
            ThumbnailController controller = this.controller;
            controller.handler.post(new PostedTask(controller, thumbnail, (byte) 3));
        }
        return null;
    }
}
