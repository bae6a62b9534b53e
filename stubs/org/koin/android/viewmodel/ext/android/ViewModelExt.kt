// Stand-in for Koin 1.x: not served in this version; view models through ViewModelProvider.
package org.koin.android.viewmodel.ext.android

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.KoinContext

/** The view model kept by this activity or fragment, made by the container's definition. */
inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModel(): Lazy<T> {
    val type = T::class.java
    return lazy { koinViewModel(this, type) }
}

/** The view model kept by this fragment's activity, shared with the activity and its fragments. */
inline fun <reified T : ViewModel> Fragment.sharedViewModel(): Lazy<T> {
    val type = T::class.java
    return lazy { koinViewModel(requireActivity(), type) }
}

fun <T : ViewModel> koinViewModel(owner: ViewModelStoreOwner, type: Class<T>): T =
    ViewModelProvider(owner, object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V = KoinContext.current().get(modelClass)
    }).get(type)
