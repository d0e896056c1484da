/*
 * A no-argument function value that calls resolve() on the held TvRootViewModel.
 */
package com.dorrorio.tv

internal class ResolveRootViewModel(
    private val viewModel: TvRootViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resolve()
    }
}
