/*
 * View holder for the empty placeholder author, with AuthorViewHolder's binding unchanged.
 */
package com.orange.labs.wecomposer.db

import android.view.View

class AuthorEmptyPlaceHolderViewHolder(itemView: View): AuthorViewHolder(itemView) {
}
