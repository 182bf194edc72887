package app.model;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds one static connection shared by every loan. openDB must succeed before any other method
 * uses it.
 */
public class DatabaseTilkobling {

	private static final String dbDriver="org.apache.derby.jdbc.ClientDriver";
	private static final String URL =  "jdbc:derby://localhost:1527/laneapp;" +
							   "user=app;password=YOUR_PASSWORD";
	/**
	 * Stays null until openDB succeeds.
	 */
	private static Connection forbindelse = null;

	/**
	 * Laster jdbc driver, lager forbindelse og sjekker at forbindelsen ble opprettet.
	 * @return false hvis databasen ikke kunne åpnes
	 */
	public static boolean openDB(){
		try{
		    // Loading the class registers the Derby client driver with DriverManager.
		    Class.forName(dbDriver); //Laster derby jdbc driver
		    //lage forbindelsen
		    forbindelse= DriverManager.getConnection(URL);
			if (forbindelse!=null){
				return true;
			}else{
				 System.out.println("openDB(): Fikk ikke etablert forbindelse");
				return false;
			}
		} catch (ClassNotFoundException cnfe){
			System.out.println("openDB(): Klarte ikke å laste JDBC driver. "+cnfe);
			return false;
		} catch (SQLException sqle) {
			System.out.println("openDB(): Klarte ikke å åpne databasen: "+sqle);
			return false;
		}
	}


	/**
	 * metoden lagrer det tilhørende lånet til databasen.
	 * Hvis lånet har et tilknyttet lånenummer, erstatter lånet det lånet i databasen,
	 * hvis ikke genererer databasen et nummer, som tildeles låneobjektet 
	 * @param lån
	 * @return lån med nytt lånenr, eller med samme lånenr
	 * @throws SQLException
	 * @throws LoanException
	 */
	public static Loan saveToDB(Loan lån) throws SQLException, LoanException {
		// Loan number 0 means the loan has not been stored yet. Any other number updates the row
		// with that ID.
		if (lån.getLåneNR()!=0){ // The loan has a designated loanID -> update
			String sqlSetning ="UPDATE LAAN2 SET LOAN_AMOUNT = ?, LOAN_TIME = ?, "+
								"LOAN_TERMIN = ?, LOAN_RENTE = ?, LOAN_TYPE = ? WHERE ID = ?";
			PreparedStatement setning = forbindelse.prepareStatement(sqlSetning);
			setning.setInt(1,lån.getLånebeløp());
			setning.setInt(2,lån.getLøpetid());
			setning.setInt(3,lån.getÅrligeTerminer());
			setning.setDouble(4,lån.getRentesats());
			setning.setInt(5,lån.getLånetype());
			setning.setInt(6,lån.getLåneNR());
			// If no row has this ID, the update changes nothing and no exception is raised.
			setning.executeUpdate();
			return lån; //same loan object
		} else { // New loan Object, add to database.
			String sqlSetning ="INSERT INTO LAAN2 (LOAN_AMOUNT, LOAN_TIME, LOAN_TERMIN, "+
								"LOAN_RENTE, LOAN_TYPE) VALUES (?, ?, ?, ?, ?)";// the id is auto created in the database
			PreparedStatement setning = forbindelse.prepareStatement(sqlSetning);
			setning.setInt(1,lån.getLånebeløp());
			setning.setInt(2,lån.getLøpetid());
			setning.setInt(3,lån.getÅrligeTerminer());
			setning.setDouble(4,lån.getRentesats());
			setning.setInt(5,lån.getLånetype());
			setning.executeUpdate();
			// get the generated id from database.
			Statement stm = forbindelse.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			//then get the latest entry (newest loanNr)
			stm.setMaxRows(1);
			// After the insert, the new ID is read as the highest ID in the table; setMaxRows(1)
			// limits the read to that row.
			ResultSet res = stm.executeQuery("SELECT ID FROM LAAN2 ORDER BY ID DESC");
			if (res.next()){ //new loanID added to the loan object
				// setLåneNr throws LoanException for IDs outside 1000..9999, and by then the row
				// has already been inserted.
				lån.setLåneNr(res.getInt("ID"));
			}
			return lån; // returning the loan object with updated loan ID.
		}

			
	}
	/**
	 * Metoden legger verdiene til lånet med låneNr fra databasen inn i lån, og returnerer det.
	 * Hvis ikke lånet finnes i databasen, kastes en LoanException.
	 * @param låneNr
	 * @param lån
	 * @return lån med verdiene fra databasen
	 * @throws SQLException
	 * @throws LoanException
	 */
	public static Loan findFromDB(int låneNr, Loan lån) throws SQLException, LoanException {
		
		Statement stm = forbindelse.createStatement(
				ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		stm.setMaxRows(1);
		// låneNr is an int, so the concatenated SQL can only contain digits and a sign here.
		ResultSet res = stm.executeQuery("SELECT * FROM LAAN2 WHERE ID ="+låneNr);
		
		// Values go through the validating setters, so an out-of-range stored value throws
		// LoanException partway through filling lån.
		if (res.next()){ //loanSet values to the loan object
			lån.setLåneNr(res.getInt("ID"));
			lån.setLånebeløp(res.getInt("LOAN_AMOUNT"));
			lån.setLøpetid(res.getInt("LOAN_TIME"));
			lån.setÅrligeTerminer(res.getInt("LOAN_TERMIN"));
			lån.setRentesats(res.getDouble("LOAN_RENTE"));
			lån.setLånetype(res.getInt("LOAN_TYPE"));
			return lån; //returning the loan object with new properties.
		} else {
			throw new LoanException("Fant ikke låneID");
		}
	}
	

	public static boolean deleteFromDB(int låneNr) throws SQLException {
		String sql = "DELETE FROM LAAN2 WHERE ID = "+låneNr;
		PreparedStatement setning = forbindelse.prepareStatement(sql);
		setning.execute();
		// Zero affected rows is reported as an SQLException, which the caller shows as "not
		// found".
		if (setning.getUpdateCount() > 0){
			return true;
		} else {
			throw new SQLException();
		}
	}
	/**
	 * Metoden kobler fra databasen ved å lukke forbindelsen.
	 * @return true hvis forbindelsen ble lukket, false hvis lukkingen feilet
	 */
	public static boolean closeDB() {
		try{
			forbindelse.close();
			return true;
		} catch (SQLException sqle){
			System.out.println("closeDB(): Klarte ikke å lukke databasen. "+sqle);
			return false;
		}
	}
}
