/*
 * Row binding for bundled portraits, using ComposerViewHolder's circular portrait loading
 * unchanged.
 */
package com.orange.labs.wecomposer.db

import android.view.View

class InPackageUserPortraitViewHolder(itemView: View): ComposerViewHolder<InPackageUserPortrait>(itemView)
