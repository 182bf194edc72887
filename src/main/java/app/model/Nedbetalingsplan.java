package app.model;

/**
 * Nedbetalingsplan skal holde alle terminene som tilhører dette lånet
 */
public class Nedbetalingsplan {
	private Loan lån; //referanse til lånet som nedbetalingsplanen tilhører
	/**
	 * Null until lagTerminliste runs.
	 */
	private Termin [] tbl; //tabell med terminer
	
	
	/**
	 * Konstruktøren skal ta imot Loanobjektet 
	 * og sette riktig pointer til nedbetalingsobjektet (init).
	 * OBS! tabellen tbl er ikke definert før den skal fylles opp av terminene.
	 * 
	 * @param lån
	 */
	protected Nedbetalingsplan(Loan lån){
		this.lån=lån;
	}
	
	/**
	 * Lager tbl (tabellen) med alle terminene tilhørende regneplanen.
	 * Avdragene regnes etter lånets lånetype.
	 */
	public void lagTerminliste(){
		// Example: 20 years with 12 terms a year gives 240 terms.
		tbl = new Termin[antallTerminer()]; 
		
		//restgjeld skal starte med hele lånebeløpet
		int restgjeld = lån.getLånebeløp();
		int terminNr; 
		
		/*--Fyller arrayet/tabellen ved løkke--*/
		for (terminNr=1; terminNr<antallTerminer(); terminNr++){
				//fyller tabellen med Termin objekter
				//passer inn de ulike verdiene i konstruktøren
				tbl[terminNr-1] = new Termin( terminNr, beregnAvdrag(restgjeld),
						renteBeløp(restgjeld), 
						restgjeld = (int) (restgjeld-beregnAvdrag(restgjeld)), 
						lån);
				//trenger resulatet til å regne ut neste renteBeløp //DETTE ER RESTGJELDEN
		}
		//Siste termin betaler ned resten, med restgjeld=0
	    double sisteAvdrag= beregnAvdrag(restgjeld) + (restgjeld-beregnAvdrag(restgjeld));
		tbl[terminNr-1] = new Termin( terminNr, 
									sisteAvdrag,
									renteBeløp(restgjeld),
									0,
									lån);
	
	}

	/**
	 * Brukes av andre klasser for å hente tbl; den terminlista.
	 * @return terminlista
	 */
	protected Termin[] getTerminListe(){
		return tbl;
	}

	/*
	 * Hjelpemetoder.
	 */
	
	/**
	 * Regner og returnerer totalt antall terminer for dette lånet
	 * i henhold til lånet som nedbetalingsplanen tilhører.
	 * @return antall terminer for dette lånet i henhold til regneplanen
	 */
	private int antallTerminer(){
		// Example: 20 years times 4 terms a year gives 80 terms.
		return (lån.getLøpetid()*lån.getÅrligeTerminer());
	}
	
	/**
	 * Regner og returnerer den årlige rentesatsen som desimaltall.
	 * Denne henter rentesatsen fra det lånet som nedbetalingsplanen
	 * tilhører, og deler den på 100.
	 * @return årlig rentesats gitt i desimaltall
	 */
	private double rentesats(){
		return lån.getRentesats()/100.0; //r er rentesatsen i prosent; delt på hundre 
											   //gir verdien av satsen i desimaltall.
	}
	
	/**
	 * Regner og returnerer den summen som skal betales i renter denne terminen
	 * @param restgjeld at the moment
	 * @return renteBeløp
	 */
	private double renteBeløp(int restgjeld){ 
	    // Rounded to whole units, e.g. 100 000 at 2.4 % with 12 terms a year gives 200.
	    return Math.round(restgjeld*rentesats()/lån.getÅrligeTerminer());
	}
	
	private double beregnAvdrag(int restgjeld){
		if (lån.getLånetype()==Loan.TYPE_ANNUITET){
			//annuitet: likt terminbeløp hver termin, avdraget er terminbeløpet minus rentene
			double LB = lån.getLånebeløp();
			double r = lån.getRentesats()/100.0;
			double t = lån.getÅrligeTerminer();
			double lp = lån.getLøpetid();
	
			// Example: 20 000 at 2.4 % over 20 yearly terms gives about 1 271 per term. The first
			// installment is then 1 271 - 480 = 791.
			double terminBeløp = LB
					*
					(r/t)
					/
					(1-Math.pow(1+(r/t),-lp*t));
			
			return Math.round(terminBeløp-renteBeløp(restgjeld));

		} else { //lånetype=serie
			// The integer division happens before rounding, e.g. 20 000 / 240 = 83. The dropped
			// remainder is paid in the last term.
			return Math.round(lån.getLånebeløp()
					/
					(lån.getLøpetid()*lån.getÅrligeTerminer()));
					
		}
	}
}
