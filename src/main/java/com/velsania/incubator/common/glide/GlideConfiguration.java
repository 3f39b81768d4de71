/*
 * Sets the builder's g to vk.PREFER_ARGB_8888 and its h to an xa built from the context, then
 * registers an adr.a on the loader that maps xm to InputStream.
 */
package com.velsania.incubator.common.glide;

import android.content.Context;

import java.io.InputStream;

import unnamed.aba;
import unnamed.adr;
import unnamed.uu;
import unnamed.uv;
import unnamed.vk;
import unnamed.xa;
import unnamed.xm;

public class GlideConfiguration implements aba {

    @Override
    public final void a(Context context, uv builder) {
        builder.g = vk.PREFER_ARGB_8888;

        // 磁盘缓存目录名为 "mercury"
        builder.h = new xa(context, "mercury");
    }

    @Override
    public final void a(uu loader) {
        loader.a(xm.class, InputStream.class, new adr.a());
    }
}
