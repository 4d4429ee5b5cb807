/*
 * Declares lazily created Koin modules: repositories and API managers, then view models whose
 * constructor arguments are looked up by type among the loaded definitions.
 */
package com.syveria.media

import com.syveria.android.sdk.api.AdApiManager
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.modules.repository.ChannelRepository
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.modules.repository.SyveriaAuthRepository
import com.syveria.media.banner.BannerViewModel
import com.syveria.media.ui.viewmodels.ChannelPlayViewModel
import org.koin.dsl.module

val fragmentModule = module(createdAtStart = false) {

}

val repositoriesModule = module(createdAtStart = false) {
    // Bound to the interface type, so injection must request SyveriaAuthImplementation.
    factory<SyveriaAuthImplementation> { SyveriaAuthRepository() }
    factory { SyveriaApiManager() }
    factory { AdApiManager() }
    // single keeps one ChannelRepository per Koin container, whereas the factories above build a
    // new instance on every request.
    single { ChannelRepository() }

}
val viewModules = module(createdAtStart = false) {
    // Each get() resolves by parameter type when the view model is created, so an unregistered
    // type fails then rather than at startup.
    factory { ChannelPlayViewModel(get(),get()) }
    factory { BannerViewModel(get()) }
}
