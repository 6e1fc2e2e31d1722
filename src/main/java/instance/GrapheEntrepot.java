package instance;

/**
 * The warehouse graph: the arcs, the distance between every two locations, and the depot where
 * every tour starts and the arrival where it ends.
 */
public class GrapheEntrepot {
	
	private int[][] arcs;
	private int[][] dist;
	private int nbIntersections;
	
	private int idDepot;
	private int idArrival;
	
	public GrapheEntrepot(int[][] arcs, int[][] dist, int nbIntersections, int idDepot, int idArrival) {
		this.arcs = arcs;
		this.dist = dist;
		this.nbIntersections = nbIntersections;
		this.idDepot = idDepot;
		this.idArrival = idArrival;
	}
	
	public int getDistance(int from, int to) {
		return dist[from][to];
	}
	
	public int getIdDepot() {
		return idDepot;
	}
	
	public int getIdArrival() {
		return idArrival;
	}

}
