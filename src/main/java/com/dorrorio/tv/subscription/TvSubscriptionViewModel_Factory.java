package com.dorrorio.tv.subscription;

import app.core.ComponentProvider;
import app.core.EntitlementClient;
import app.core.PaymentGatewayRegistry;
import app.core.UserSessionManager;

/**
 * Builds a new TvSubscriptionViewModel on every get() call and caches nothing.
 */
public final class TvSubscriptionViewModel_Factory implements ComponentProvider {
  private final ComponentProvider subscriptionRepositoryProvider;

  private final ComponentProvider authManagerProvider;

  private final ComponentProvider gatewayRegistryProvider;

  private TvSubscriptionViewModel_Factory(ComponentProvider subscriptionRepositoryProvider,
      ComponentProvider authManagerProvider, ComponentProvider gatewayRegistryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.gatewayRegistryProvider = gatewayRegistryProvider;
  }

  @Override
  public TvSubscriptionViewModel get() {
    // The field names differ from the types. The subscription provider must yield an
    // EntitlementClient, and the auth provider must yield a UserSessionManager. Otherwise the cast
    // throws ClassCastException.
    return newInstance((EntitlementClient) subscriptionRepositoryProvider.get(), (UserSessionManager) authManagerProvider.get(), (PaymentGatewayRegistry) gatewayRegistryProvider.get());
  }

  /**
   * Providers are stored without null checks.
   */
  public static TvSubscriptionViewModel_Factory create(
      ComponentProvider subscriptionRepositoryProvider, ComponentProvider authManagerProvider,
      ComponentProvider gatewayRegistryProvider) {
    return new TvSubscriptionViewModel_Factory(subscriptionRepositoryProvider, authManagerProvider, gatewayRegistryProvider);
  }

  /**
   * Builds the view model from ready instances and skips the providers.
   */
  public static TvSubscriptionViewModel newInstance(EntitlementClient subscriptionRepository,
      UserSessionManager authManager, PaymentGatewayRegistry gatewayRegistry) {
    return new TvSubscriptionViewModel(subscriptionRepository, authManager, gatewayRegistry);
  }
}
