/*
 * Holds the view it is built with; saveCompany casts it back to the fragment.
 */
package app.profile.company;

public class CompanyPresenter {


    public CompanyView view;

    public CompanyPresenter(CompanyView view) {
        this.view = view;
    }


}
