package app.model;

import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

/**
 * Det lages Nedbetalingsobjekt og TerminVerdier ved behov i tabellen.
 */
public class Loan extends AbstractTableModel {

	/**
	 * Loan holds the loan data and is also the table model for its payment plan: one row per term,
	 * five columns.
	 */
	public static final int TYPE_ANNUITET = 1;
	public static final int TYPE_SERIELL = 2;
	/**
	 * Terms per year. setÅrligeTerminer and terminGebyr accept only these four values.
	 */
	public static final int TERMIN_ÅRLIG = 1;
	public static final int TERMIN_HALVÅR = 2;
	public static final int TERMIN_KVARTAL = 4;
	public static final int TERMIN_MND = 12;
	
	//Instansvariabler
	private final int GEBYR_ÅRLIG = 150;
	private final int GEBYR_HALVÅR =100;
	private final int GEBYR_KVARTAL =75;
	private final int GEBYR_MND = 50;
	/**
	 * Maximum loan duration in years, enforced by setLøpetid.
	 */
	private final int MAX_LØPETID=40;
	private Nedbetalingsplan nedbetalingsplan;
	/**
	 * Set by every successful setter and by key presses. Cleared only by a successful save or when
	 * a loan is loaded from the database.
	 */
	private boolean lånetErEndret = false;
	private int låneNr;
	private int lånebeløp;
	private int løpetid;
	private int årligeTerminer;
	private int lånetype;
	private double rentesats;
	
	/**
	 * Metoden oppretter et Loanobjekt med defaultverdier.
	 */
	public Loan() {
		// The plan has no terms until lagPlan runs, so the table starts with zero rows.
		nedbetalingsplan = new Nedbetalingsplan(this);
	}
	/**
	 * Metoden oppretter et Loanobjekt med verdiene til lånet med låneID fra databasen.
	 * @param låneID
	 */
	public Loan(int låneID) throws SQLException, LoanException {
		// findFromDB fills this object through the setters, which mark it changed. The flag is
		// cleared afterwards so a freshly loaded loan does not prompt for saving.
		DatabaseTilkobling.findFromDB(låneID, this);
		nedbetalingsplan = new Nedbetalingsplan(this);
		lånetErEndret=false;
	}

	/**
	 * Metoden oppretter et lånobjekt med mulighet til å definere egen(e) verdi(er) 
	 * på alle instansvariablene.
	 * @param låneNr
	 * @param lånebeløp
	 * @param løpetid
	 * @param årligeTerminer
	 * @param lånetype
	 * @param rentesats
	 */
	public Loan(int låneNr, int lånebeløp, int løpetid, int årligeTerminer, int lånetype, double rentesats) throws LoanException {
		// Any invalid argument throws before the plan is created. låneNr must be in 1000..9999
		// here, so 0 cannot be passed.
		setLåneNr(låneNr);
		setLånebeløp(lånebeløp);
		setLøpetid(løpetid);
		setÅrligeTerminer(årligeTerminer);
		setLånetype(lånetype);
		setRentesats(rentesats);

		this.nedbetalingsplan = new Nedbetalingsplan(this);
	}

	/**
	 * metoden skal lagre tilhenhørende lån til databasen.return true if success, otherwise false
	 * @returns true if success, otherwise false
	 */
	public boolean save() {
		// Any exception is printed and turned into false; the changed flag then stays set.
		try {
			DatabaseTilkobling.saveToDB(this);
			lånetErEndret = false;
			return true;
		} catch (Exception e) {
			System.out.println("Feil i save(): "+e);
			return false;
		}
	}
	/**
	 * metoden skal slette tilhenhørende lån fra databasen
	 */
	public static void delete(int lånenr) throws SQLException {
		DatabaseTilkobling.deleteFromDB(lånenr);
	}

	/**
	 * Metoden skal returnere Loan Object som String
	 */
	@Override
	public String toString() {
		String låneTypeTxt="";
		// Every type other than annuity prints as Seriell, including 0 on a new loan.
		if (lånetype==TYPE_ANNUITET){
			låneTypeTxt= "Annuitet";
		} else {
			låneTypeTxt="Seriell";
		}
		return "Lånenr: "+låneNr+"\nLånebeløp: "+lånebeløp+"\nLøpetid: "+
							løpetid+"\nÅrlige Terminer: "+årligeTerminer+"\nLånetype :"+
							låneTypeTxt+"\nRentesats: "+rentesats+"%";
	}
	/**
	 * lagPlan skal lage et Nedbetalingsplanobjekt som peker på dette Låne-objektet
	 * @return Nedbetalingsplanobjektet
	 */
	public Nedbetalingsplan lagPlan(){
		// Each call replaces the old plan with a new one, so the table must be notified
		// afterwards.
		nedbetalingsplan = new Nedbetalingsplan(this);
		nedbetalingsplan.lagTerminliste();
		return nedbetalingsplan;
	}

	/**
	 * terminGebyr skal retunrere termingebyret basert på antall terminer per år
	 * @return terminGebyr
	 */
	public int terminGebyr() throws LoanException {
		// Throws when terms per year were never set (0).
		switch (årligeTerminer){
		case TERMIN_ÅRLIG : return GEBYR_ÅRLIG;
		case TERMIN_HALVÅR : return GEBYR_HALVÅR;
		case TERMIN_KVARTAL : return GEBYR_KVARTAL;
		case TERMIN_MND : return GEBYR_MND;
		default: throw new LoanException("Valgt antall terminer per år, er ugyldig, eller er ikke gitt termingebyr");
		}

	}
	/**
	 * Gettere
	*/
	public int getLåneNR(){
		return låneNr;
	}
	public int getLånetype(){
		return lånetype;
	}
	public int getLånebeløp(){
		return lånebeløp;
	}
	public int getLøpetid(){
		return løpetid;
	}
	public int getÅrligeTerminer(){
		return årligeTerminer;
	}
	public double getRentesats(){
		return rentesats;
	}
	public Nedbetalingsplan getPlan(){
		return nedbetalingsplan;
	}

	/********************************
	 * Setter metodene                *
	 ********************************/
	public int setLåneNr(String låneNr) throws LoanException, NumberFormatException {
		return setLåneNr(Integer.parseInt(låneNr));
	}

	public int setLåneNr(int låneNr) throws LoanException {
		// Only four-digit numbers are accepted. resetLån sets 0 directly for an unsaved loan.
		if (låneNr>=1000 && låneNr<=9999){
			lånetErEndret=true;
			return this.låneNr=låneNr;
		} else {
			throw new LoanException("Ugyldig låneNr");
		}
	}

	public void setLånebeløp(String lånebeløp) throws LoanException, NumberFormatException {
			setLånebeløp(Integer.parseInt(lånebeløp));
	}

	public void setLånebeløp(int lånebeløp) throws LoanException {
		// Example: "0" parses but is rejected; "1e3" fails parsing with NumberFormatException.
		if (lånebeløp>0){
			lånetErEndret = true;
			this.lånebeløp=lånebeløp;
		} else {
			throw new LoanException("Lånebeløpet må være større enn 0");
		}
	}

	/**
	 * Metoden setter løpetiden fra tekst. Maks løpetid er 40.
	 * 
	 * @param løpetid
	 * @throws LoanException
	 * @throws NumberFormatException
	 */
	public void setLøpetid(String løpetid) throws LoanException, NumberFormatException{
		setLøpetid(Integer.parseInt(løpetid));
	}
	
	public void setLøpetid(int løpetid) throws LoanException{
		if (løpetid>0 && løpetid<=MAX_LØPETID ){
			lånetErEndret = true;
			this.løpetid=løpetid;
		} else {
			throw new LoanException("Løpetid må være større enn 0 og maks "+MAX_LØPETID);
		}
	}

	
	public void setÅrligeTerminer(int term) throws LoanException {
		switch (term){
			case TERMIN_ÅRLIG :
			case TERMIN_HALVÅR :
			case TERMIN_KVARTAL :
			case TERMIN_MND :
				this.årligeTerminer=term;
				lånetErEndret=true;
				return;
			default:
				throw new LoanException("Ugyldig valg av årlige terminer.");
		}
	}
	public void setLånetype(int lånetype) throws LoanException {
		if (lånetype==TYPE_ANNUITET || lånetype==TYPE_SERIELL){
			lånetErEndret = true;
			this.lånetype=lånetype;
		} else {
			throw new LoanException("ugyldig lånetype");
		}
	}

	public void setRentesats(String rente) throws LoanException,NumberFormatException {
					setRentesats(Double.parseDouble(rente));
	}

	public void setRentesats(double rente) throws LoanException {
		// Both bounds are exclusive: 0 and 25 are rejected, 24.99 is accepted.
		if (rente>0 && rente <25 ){
			lånetErEndret = true;
			this.rentesats=rente;
		} else {
			throw new LoanException("Renten må være større enn 0 og maks 25");
		}
	}

	/**
	 * Loan type, terms per year and the changed flag are left as they were.
	 */
	public void resetLån() {
		låneNr = 0;
		lånebeløp = 0;
		løpetid = 0;
		rentesats = 0;

		nedbetalingsplan = new Nedbetalingsplan(this); // Ny, tom plan
	}

	public boolean lånetErEndret() {
		return lånetErEndret;
	}
	public void setLånetErEndret(){
		lånetErEndret=true;
	}
	
	/**
	 * Henter verdien for tabellcellen fra terminlista
	 */
	@Override
	public Object getValueAt(int rad, int kolonne){
		// Rows are indexed from 0 while term numbers start at 1, so row 0 holds term 1.
		Termin termin = getPlan().getTerminListe()[rad];
		
		switch(kolonne){
		case 0: return termin.getTerminNR();
		case 1: return termin.getAvdrag();
		case 2: return termin.getRenter();
		case 3: try {
			// A LoanException from terminBeløp leaves the cell empty.
			return termin.terminBeløp();
		} catch (LoanException ex){
			return null;
		}
		case 4: return termin.getRestgjeld();
		default: return null;
		}
	}
	
	//Deklarer hvor mange kolonner tabellen skal ha :
	@Override
	public int getColumnCount(){
		return 5;
	}
	
	//antall rader er antall terminer i planen
	@Override
	public int getRowCount(){
		// Before lagPlan the term list is null, so the table reports zero rows.
		if (getPlan()!=null && getPlan().getTerminListe()!=null)
		return getPlan().getTerminListe().length;
		else return 0;
	}
	
	//navn på kolonner
	@Override
	public String getColumnName(int kolonne){
	switch(kolonne){
		case 0:		return "TerminNR";			
		case 1: 	return "Avdrag";
		case 2: 	return "Renter";
		case 3:		return "Terminbeløp";
		case 4: 	return "Restgjeld";
		default: return "";
	}
	}
}
