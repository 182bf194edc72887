/*
 * Holds one installment of a loan's repayment plan (its number, principal part, interest and
 * remaining balance) and keeps a link to its Loan so the total payment can add that loan's
 * per-installment fee.
 */
package app.model;

public class Termin {
    private int terminNr;
    private double avdrag, renter;
    private int restgjeld;

    private Loan lån;

    protected Termin(int terminNr, double avdrag, double renter, int restgjeld, Loan lån) {
        this.terminNr = terminNr;
        this.avdrag = avdrag;
        this.renter = renter;
        this.restgjeld = restgjeld;
        this.lån = lån;
    }



    /**
     * The fee is read from the loan on every call rather than stored here; a LoanException from
     * terminGebyr passes straight to the caller.
     */
    protected double terminBeløp() throws LoanException{
        return avdrag + renter + lån.terminGebyr();
    }


    public String toString() {
        String ut = "Terminnr: " + terminNr + "\nAvdrag: " + avdrag + "\nRenter: " + renter + "\n" +
                "Restgjeld: " + restgjeld + "\n";
        return ut;
    }


    protected int getTerminNR() {
        return terminNr;
    }

    protected double getAvdrag() {
        return avdrag;
    }

    protected double getRenter() {
        return renter;
    }

    protected int getRestgjeld() {
        return restgjeld;
    }
}
