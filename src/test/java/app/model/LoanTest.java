/*
 * Checks Loan without a database: the repayment plan for a small half-yearly loan, the fee for
 * each payment frequency and the bounds its setters enforce.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * Reglene for nedbetalingsplanen, gebyrene og grensene i setterne.
 */
public class LoanTest {

	/**
	 * Two years of half-yearly terms give four rows, and 5 % a year becomes 2.5 % a term.
	 */
	private static Loan lån(int lånetype) throws LoanException {
		Loan lån = new Loan();
		lån.setLånebeløp(20000);
		lån.setLøpetid(2);
		lån.setÅrligeTerminer(Loan.TERMIN_HALVÅR);
		lån.setRentesats(5);
		lån.setLånetype(lånetype);
		lån.lagPlan();
		return lån;
	}

	@Test
	public void annuitetHarLikeTerminbeløpOgBetalerNedAlt() throws LoanException {
		Loan lån = lån(Loan.TYPE_ANNUITET);
		assertEquals(4, lån.getRowCount());
		double avdrag = 0;
		for (int rad = 0; rad < 4; rad++) {
			// Matches an annuity of about 5316 (20000 × 0.025 / (1 − 1.025⁻⁴)) plus the 100
			// half-year fee. Only the first three rows are compared, but the principal over all
			// four rows must add up to 20000.
			if (rad < 3) assertEquals(5416.0, lån.getValueAt(rad, 3));
			avdrag += (Double) lån.getValueAt(rad, 1);
		}
		assertEquals(20000, avdrag, 0);
		assertEquals(0, lån.getValueAt(3, 4));
	}

	@Test
	public void serieHarLikeAvdrag() throws LoanException {
		Loan lån = lån(Loan.TYPE_SERIELL);
		for (int rad = 0; rad < 4; rad++) {
			// 20000 / 4 = 5000 principal per term, and the first interest is 20000 × 2.5 % = 500.
			assertEquals(5000.0, lån.getValueAt(rad, 1));
		}
		assertEquals(500.0, lån.getValueAt(0, 2));
		assertEquals(0, lån.getValueAt(3, 4));
	}

	@Test
	public void terminGebyrEtterTerminerPerÅr() throws LoanException {
		Loan lån = new Loan();
		// Pairs of payment frequency and expected fee.
		int[][] gebyrer = {{Loan.TERMIN_ÅRLIG, 150}, {Loan.TERMIN_HALVÅR, 100},
				{Loan.TERMIN_KVARTAL, 75}, {Loan.TERMIN_MND, 50}};
		for (int[] gebyr : gebyrer) {
			lån.setÅrligeTerminer(gebyr[0]);
			assertEquals(gebyr[1], lån.terminGebyr());
		}
		// A new Loan with no frequency set has no fee and throws.
		assertThrows(LoanException.class, () -> new Loan().terminGebyr());
	}

	@Test
	public void setterneAvviserVerdierUtenforGrensene() throws LoanException {
		Loan lån = new Loan();
		// Boundary values that are accepted; the checks below go just past them.
		lån.setLånebeløp(1);
		lån.setLøpetid(1);
		lån.setLøpetid(40);
		lån.setRentesats(0.1);
		lån.setRentesats(24.9);
		lån.setLåneNr(1000);
		lån.setLåneNr(9999);
		assertThrows(LoanException.class, () -> lån.setLånebeløp(0));
		assertThrows(LoanException.class, () -> lån.setLøpetid(0));
		assertThrows(LoanException.class, () -> lån.setLøpetid(41));
		assertThrows(LoanException.class, () -> lån.setRentesats(0));
		assertThrows(LoanException.class, () -> lån.setRentesats(25));
		assertThrows(LoanException.class, () -> lån.setÅrligeTerminer(3));
		assertThrows(LoanException.class, () -> lån.setLånetype(3));
		assertThrows(LoanException.class, () -> lån.setLåneNr(999));
		assertThrows(LoanException.class, () -> lån.setLåneNr(10000));
	}
}
