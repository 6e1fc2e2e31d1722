package instance;

/**
 * A product of the warehouse: its volume in each dimension and the location where it is picked.
 */
public class Produit {
	
	private int id;
	private int[] volumes;
	private int location;
	
	public Produit(int id, int[] volumes, int location) {
		this.id = id;
		this.volumes = volumes;
		this.location = location;
	}
	
	public int getId() {
		return id;
	}
	
	public int[] getVolumes() {
		return volumes;
	}
	
	public int getLocation() {
		return location;
	}

}
