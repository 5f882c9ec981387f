/*
 * Marks the app's Glide module for Glide's annotation support; it adds no configuration of its
 * own.
 */
package com.university.link;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlobalGlideModule extends AppGlideModule {
}
