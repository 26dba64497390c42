/*
 * Holds a list of Transaction statements, an airline string and a success flag, with plain getters
 * and setters. A new instance has success false and null statements until set.
 */
package aero.developer.itravel.foo.objects.login;

import java.util.List;

public class HistoryResponse
{
    public List<Transaction> statements;

    public String airline;

    public boolean success;

    public String getAirline()
    {
        return airline;
    }

    public List<Transaction> getStatements()
    {
        return statements;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setAirline(String aAirline)
    {
        airline = aAirline;
    }

    public void setStatements(List<Transaction> aStatements)
    {
        statements = aStatements;
    }

    public void setSuccess(boolean aSuccess)
    {
        success = aSuccess;
    }

    @Override
    public String toString()
    {
        // The statements list is rendered through each Transaction's own toString, so entries
        // appear as Transaction{...}.
        return "HistoryResponse{" +
            "statements=" + statements +
            ", airline='" + airline + '\'' +
            ", success=" + success +
            '}';
    }
}
