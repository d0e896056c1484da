/*
 * Builds TvSubscriptionViewModel instances from three dependencies. create wraps one Provider for
 * each constructor argument. get reads them in order, casts each value, and passes the results to
 * newInstance, which calls the constructor.
 */
package com.dorrorio.tv.subscription;

import app.core.SubscriptionRepository;
import app.core.PaymentGatewayRegistry;
import app.core.UserSessionManager;
import javax.inject.Provider;

public final class TvSubscriptionViewModel_Factory implements Provider<TvSubscriptionViewModel> {
  private final Provider<?> subscriptionRepositoryProvider;

  private final Provider<?> authManagerProvider;

  private final Provider<?> gatewayRegistryProvider;

  private TvSubscriptionViewModel_Factory(Provider<?> subscriptionRepositoryProvider,
      Provider<?> authManagerProvider, Provider<?> gatewayRegistryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.gatewayRegistryProvider = gatewayRegistryProvider;
  }

  @Override
  public TvSubscriptionViewModel get() {
    // The field names differ from the types. The subscription provider must yield a
    // SubscriptionRepository, and the auth provider must yield a UserSessionManager. Otherwise the cast
    // throws ClassCastException.
    return newInstance((SubscriptionRepository) subscriptionRepositoryProvider.get(), (UserSessionManager) authManagerProvider.get(), (PaymentGatewayRegistry) gatewayRegistryProvider.get());
  }

  /**
   * Each call makes a new factory; no instance is shared between calls.
   */
  public static TvSubscriptionViewModel_Factory create(
      Provider<?> subscriptionRepositoryProvider, Provider<?> authManagerProvider,
      Provider<?> gatewayRegistryProvider) {
    return new TvSubscriptionViewModel_Factory(subscriptionRepositoryProvider, authManagerProvider, gatewayRegistryProvider);
  }

  /**
   * Passes its arguments straight to the constructor, so callers that already hold the
   * dependencies can skip the Providers.
   */
  public static TvSubscriptionViewModel newInstance(SubscriptionRepository subscriptionRepository,
      UserSessionManager authManager, PaymentGatewayRegistry gatewayRegistry) {
    return new TvSubscriptionViewModel(subscriptionRepository, authManager, gatewayRegistry);
  }
}
