package solution;

/**
 * A line of a parcel: a quantity of one product.
 */
public class LigneCommandePartielle {
	
	private int idProduit;
	private int qte;
	
	public LigneCommandePartielle(int idProduit, int qte) {
		this.idProduit = idProduit;
		this.qte = qte;
	}
	
	public int getIdProduit() {
		return idProduit;
	}
	
	public int getQte() {
		return qte;
	}

}
