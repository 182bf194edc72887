package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Reglene for nedbetalingsplanen, gebyrene og grensene i setterne.
 */
public class LoanTest {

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
			assertEquals(5000.0, lån.getValueAt(rad, 1));
		}
		assertEquals(500.0, lån.getValueAt(0, 2));
		assertEquals(0, lån.getValueAt(3, 4));
	}

	@Test
	public void terminGebyrEtterTerminerPerÅr() throws LoanException {
		Loan lån = new Loan();
		int[][] gebyrer = {{Loan.TERMIN_ÅRLIG, 150}, {Loan.TERMIN_HALVÅR, 100},
				{Loan.TERMIN_KVARTAL, 75}, {Loan.TERMIN_MND, 50}};
		for (int[] gebyr : gebyrer) {
			lån.setÅrligeTerminer(gebyr[0]);
			assertEquals(gebyr[1], lån.terminGebyr());
		}
		try {
			new Loan().terminGebyr();
			fail("lån uten terminer fikk gebyr");
		} catch (LoanException forventet) {
		}
	}

	@Test
	public void setterneAvviserVerdierUtenforGrensene() throws LoanException {
		Loan lån = new Loan();
		lån.setLånebeløp(1);
		lån.setLøpetid(1);
		lån.setLøpetid(40);
		lån.setRentesats(0.1);
		lån.setRentesats(24.9);
		lån.setLåneNr(1000);
		lån.setLåneNr(9999);
		avvis(() -> lån.setLånebeløp(0));
		avvis(() -> lån.setLøpetid(0));
		avvis(() -> lån.setLøpetid(41));
		avvis(() -> lån.setRentesats(0));
		avvis(() -> lån.setRentesats(25));
		avvis(() -> lån.setÅrligeTerminer(3));
		avvis(() -> lån.setLånetype(3));
		avvis(() -> lån.setLåneNr(999));
		avvis(() -> lån.setLåneNr(10000));
	}

	private interface Setter {
		void sett() throws LoanException;
	}

	private static void avvis(Setter setter) {
		try {
			setter.sett();
			fail("ugyldig verdi ble godtatt");
		} catch (LoanException forventet) {
		}
	}
}
