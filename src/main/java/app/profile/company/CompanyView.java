/*
 * Marker interface with no methods; CompanyFragment implements it for CompanyPresenter.
 */
package app.profile.company;

public interface CompanyView {
}
